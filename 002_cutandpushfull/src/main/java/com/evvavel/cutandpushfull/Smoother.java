/*
 * Smooths a stream of doubles by averaging a fixed window of the latest inputs.
 */
package com.evvavel.cutandpushfull;

public class Smoother {
	private double [] smoothData ;
	private int smoothfactor;
	public Smoother(int smoothfactor){
		this.smoothfactor = smoothfactor;
	}
	
	// moving average over the last smoothfactor values
	public double smooth(double value){
		// On first use, or after reset, the first value fills every slot, so the first result
		// equals that value.
		if (smoothData==null) {
			smoothData = new double [smoothfactor];
			for (int i=0;i<smoothData.length;i++)
				smoothData[i]=value;			
		}
		for (int i=smoothData.length-1;i>0;i--)
			smoothData[i]=smoothData[i-1];
		smoothData[0]=value;
		double smoothedValue = 0;
		for (int i =0;i<smoothData.length;i++)
			smoothedValue+=smoothData[i];
		smoothedValue /= smoothData.length;
		return smoothedValue;
	}
	
	public void reset(){
		smoothData=null;
	}
}
