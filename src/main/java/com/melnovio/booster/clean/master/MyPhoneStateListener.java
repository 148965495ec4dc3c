package com.melnovio.booster.clean.master;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * Converts each signal update into dBm and a 0 to 100 progress value, stored in
 * PhoneInformActivity's static fields.
 */
class MyPhoneStateListener extends PhoneStateListener {

	/*
	 * Get the Signal strength from the provider, each time there is an
	 * update
	 */
	int total = 0;

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);

		double gStatus = 0;
		boolean isGsm = false;

		if (signalStrength.isGsm()) {
			gStatus = signalStrength.getGsmSignalStrength();
			isGsm = true;
		} else {
			gStatus = signalStrength.getCdmaDbm();
		}

		if (isGsm && gStatus == 99) {
			// 99 ASU means unknown or not detectable: no reading, as before the first update.
			PhoneInformActivity.sigStrength = 0;
			PhoneInformActivity.signalProgressValue = 0;
		} else if (isGsm) {
			// GSM strength arrives in ASU, where dBm = 2·ASU − 113. For example, 10 ASU gives −93
			// dBm and a progress of 19/36·100 ≈ 52.8.
			PhoneInformActivity.sigStrength = (2 * gStatus) - 113; // -> dBm

			PhoneInformActivity.signalProgressValue = ((PhoneInformActivity.sigStrength + 112) / 36.0) * 100.0;
			// Progress is capped at 100 from −76 dBm upward. There is no lower bound, so −113 dBm
			// gives about −2.8.
			if (PhoneInformActivity.signalProgressValue > 100)
				PhoneInformActivity.signalProgressValue = 100;

		} else {
			// The CDMA value is already in dBm, so it uses the same progress formula unchanged.
			PhoneInformActivity.sigStrength = gStatus;
			PhoneInformActivity.signalProgressValue = ((PhoneInformActivity.sigStrength + 112) / 36.0) * 100.0;
			if (PhoneInformActivity.signalProgressValue > 100)
				PhoneInformActivity.signalProgressValue = 100;
		}

	}
}
