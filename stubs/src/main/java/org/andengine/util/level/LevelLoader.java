// Stand-in for AndEngine (GLES2): reads a level XML with SAX, asks the registered loader of each element for its entity and attaches it to the enclosing element's entity.
package org.andengine.util.level;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import android.content.res.AssetManager;

import org.andengine.entity.IEntity;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LevelLoader {
	private final HashMap<String, IEntityLoader> mEntityLoaders = new HashMap<String, IEntityLoader>();
	private String mAssetBasePath = "";

	public LevelLoader() {
	}

	public void setAssetBasePath(String pAssetBasePath) {
		mAssetBasePath = pAssetBasePath;
	}

	public void registerEntityLoader(String pEntityName, IEntityLoader pEntityLoader) {
		mEntityLoaders.put(pEntityName, pEntityLoader);
	}

	public void loadLevelFromAsset(AssetManager pAssetManager, String pAssetPath) throws IOException {
		loadLevelFromStream(pAssetManager.open(mAssetBasePath + pAssetPath));
	}

	/**
	 * Elements without a loader are skipped; a loader's RuntimeException propagates as it is;
	 * parse errors and a null stream are IOExceptions.
	 */
	public void loadLevelFromStream(InputStream pInputStream) throws IOException {
		if (pInputStream == null) {
			throw new IOException("No level stream.");
		}
		LevelHandler handler = new LevelHandler();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(pInputStream, handler);
		} catch (SAXException e) {
			if (handler.mLoaderException != null) {
				throw handler.mLoaderException;
			}
			throw new IOException(e);
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} finally {
			pInputStream.close();
		}
	}

	private class LevelHandler extends DefaultHandler {
		/** One slot per open element: its entity, or null. */
		private final ArrayList<IEntity> mOpenEntities = new ArrayList<IEntity>();
		private RuntimeException mLoaderException;

		@Override
		public void startElement(String pUri, String pLocalName, String pQualifiedName, Attributes pAttributes) throws SAXException {
			String name = pLocalName == null || pLocalName.isEmpty() ? pQualifiedName : pLocalName;
			IEntityLoader loader = mEntityLoaders.get(name);
			IEntity entity = null;
			if (loader != null) {
				try {
					entity = loader.onLoadEntity(name, pAttributes);
				} catch (RuntimeException e) {
					mLoaderException = e;
					throw new SAXException(e);
				}
				IEntity parent = enclosingEntity();
				if (entity != null && parent != null && entity != parent) {
					parent.attachChild(entity);
				}
			}
			mOpenEntities.add(entity);
		}

		@Override
		public void endElement(String pUri, String pLocalName, String pQualifiedName) {
			mOpenEntities.remove(mOpenEntities.size() - 1);
		}

		private IEntity enclosingEntity() {
			for (int i = mOpenEntities.size() - 1; i >= 0; i--) {
				if (mOpenEntities.get(i) != null) {
					return mOpenEntities.get(i);
				}
			}
			return null;
		}
	}
}
