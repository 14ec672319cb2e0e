/*
 * Holds the name, card number, card type and QR string for a print job, and flattens them to an
 * Android Parcel so they can pass between components; writing and reading must use the same field
 * order.
 */
package com.selritec.nat.portable.appointment.vm.model

import android.os.Parcel
import android.os.Parcelable

data class PrintInfo(
        val name: String,
        val cardNumber: String,
        val cardType: String,
        val strQr: String
) :Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The four strings are written in declaration order, and createFromParcel reads them back in
     * exactly this order, so both lists must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(cardNumber)
        parcel.writeString(cardType)
        parcel.writeString(strQr)
    }

    companion object CREATOR : Parcelable.Creator<PrintInfo> {
        override fun createFromParcel(parcel: Parcel): PrintInfo {
            return PrintInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PrintInfo?> {
            return arrayOfNulls(size)
        }
    }

}
