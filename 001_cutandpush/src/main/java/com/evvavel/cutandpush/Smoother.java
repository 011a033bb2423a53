package com.evvavel.cutandpush;

// moving average over the last smoothfactor values

public class Smoother {
	private int smoothfactor;
	private double[] smoothData;

	public Smoother(int smoothfactor) {
		super();
		this.smoothfactor = smoothfactor;
	}

	/**
	 * The first call fills the buffer with d, so output starts at d. With a factor of 3, inputs 3
	 * and 6 give 3, then 4.
	 */
	public double smooth(double d) {
		
		// if smoothData NOT initiated, create it and fill with the first value
		if (smoothData == null) {
			smoothData = new double[smoothfactor];
			for (int i = 0; i < smoothData.length; i++) {
				smoothData[i] = d;
			}
		}

		// shift smoothData
		for (int i = smoothData.length - 1; i > 0; i--) {
			smoothData[i] = smoothData[i - 1];
		}
		
		smoothData[0] = d;

		// average
		double smoothedOutput = 0.0;
		for (int i = 0; i < smoothData.length; i++) {
			smoothedOutput = smoothedOutput + smoothData[i];
		}

		smoothedOutput = smoothedOutput / smoothData.length;
		return smoothedOutput;
	}
	
	public void reset(){
		smoothData	= null;
	}

}
