/*
 * Holds one row of real-time info: two drawable resource ids, a progress value and two strings,
 * and can travel through a Parcel. writeToParcel and the Parcel constructor use the same order,
 * three ints then two strings. CREATOR is the hook Android uses to rebuild instances from a
 * Parcel.
 */
package com.melnovio.booster.clean.master.util;

import android.os.Parcel;
import android.os.Parcelable;

public class RealTimeInfoModel implements Parcelable{
	
	int infoImage;
	int detailsImage;
	int progressValue;
	String infoSource;
	String infoValue;
	
	
	public void setInfoImage(int infoImage) {
		this.infoImage =infoImage;
	}
	
	public int getInfoImage() {
		return infoImage;
	}
	
	public void setDetailsImage(int detailsImage) {
		this.detailsImage = detailsImage;
	}
	
	public int getDetailsImage() {
		return detailsImage;
	}
	
	public void setProgressBarValue(int progressValue) {
		this.progressValue = progressValue;
	}
	
	public int getProgressValue() {
		return progressValue;
	}
	
	public void setInfoSource(String infoSource) {
		this.infoSource = infoSource;
	}
	
	public String getInfoSource() {
		return infoSource;
	}
	
	public void setInfoValue(String infoValue) {
		this.infoValue = infoValue;
	}
	
	public String getInfoValue() {
		return infoValue;
	}
	
	@Override
	public int describeContents() {
		 return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor; changing one side without the other shifts
		// every field that follows.
		dest.writeInt(infoImage);
		dest.writeInt(detailsImage);
		dest.writeInt(progressValue);
		dest.writeString(infoSource);
		dest.writeString(infoValue);
	}
	
	public RealTimeInfoModel() {
	}
	
	public RealTimeInfoModel(Parcel in) {
		infoImage=in.readInt();
		detailsImage=in.readInt();
		progressValue=in.readInt();
		// A null string written by writeString reads back as null here.
		infoSource=in.readString();
		infoValue=in.readString();
	}
	public RealTimeInfoModel(int infoImage, int detailsImage, int progressValue,String infoSource,String infoValue) 
	{		
        this.infoImage=infoImage;  
        this.detailsImage = detailsImage;
        this.progressValue = progressValue;
        this.infoSource =infoSource;
        this.infoValue = infoValue;
    }
	 public static final Parcelable.Creator<RealTimeInfoModel> CREATOR =
		        new Parcelable.Creator<RealTimeInfoModel>() {
		 
		    public RealTimeInfoModel createFromParcel(Parcel in) {
		    	return new RealTimeInfoModel(in);
		    }
		    public RealTimeInfoModel[] newArray(int size) {
		        return new RealTimeInfoModel[size];
		    }
		};


}
