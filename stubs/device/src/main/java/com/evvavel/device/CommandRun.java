// Stand-in for the phone under Robolectric: the command runner. Launches the app under test and
// runs the file of typed commands named by the system property "commands", printing as it goes.
package com.evvavel.device;

import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandRun {

	@Test
	public void run() throws Exception {
		String file = System.getProperty("commands");
		if (file == null || file.isEmpty())
			throw new IllegalArgumentException("name the command file: -Dcommands=/path/to/commands.txt");
		// Surefire runs in the app's module directory; a path relative to the project root works too.
		Path path = Path.of(file);
		if (!Files.exists(path) && !path.isAbsolute() && Files.exists(Path.of("..").resolve(file)))
			path = Path.of("..").resolve(file);
		if (!Files.exists(path))
			throw new IllegalArgumentException("no command file " + path.toAbsolutePath());
		PrintStream out = System.out;
		out.println("commands " + path.toAbsolutePath().normalize());
		Device device = Device.launch(out);
		try (Reader in = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
			device.run(in);
		}
	}
}
