/*
 * Maps one person record from JSON through Gson, with each field tied to the key in its
 * @SerializedName, and offers a getter and setter per field with nothing computed in between. Keys
 * must match the incoming JSON exactly, and a key absent from the JSON leaves its field null.
 * Serializable lets the whole object be written by Java serialization.
 */
package cm.adwa.kiwoti.data.network.orm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonORM implements Serializable
{
    /**
     * Held as a String, so its format is whatever the JSON sends; nothing here parses or checks
     * it.
     */
    @SerializedName("pednai")
    private String mPednai;
    /**
     * Boxed Long rather than long, so a missing or null pepays stays null, and unboxing the
     * getter's result at a call site would then throw NullPointerException. The same applies to
     * mPeivip.
     */
    @SerializedName("pepays")
    private Long mPepays;
    @SerializedName("pecivi")
    private String mPecivi;
    @SerializedName("penomf")
    private String mPenomf;
    @SerializedName("pepayl")
    private String mPepayl;
    @SerializedName("peccni")
    private String mPeccni;
    @SerializedName("petele")
    private String mPetele;
    @SerializedName("pectel")
    private String mPectel;
    @SerializedName("pemail")
    private String mPemail;
    @SerializedName("peivip")
    private Long mPeivip;
    @SerializedName("penomp")
    private String mPenomp;



    public String getPeccni()
    {
        return mPeccni;
    }

    public String getPecivi()
    {
        return mPecivi;
    }

    public String getPectel()
    {
        return mPectel;
    }

    public String getPednai()
    {
        return mPednai;
    }

    public Long getPeivip()
    {
        return mPeivip;
    }

    public String getPemail()
    {
        return mPemail;
    }

    public String getPenomf()
    {
        return mPenomf;
    }

    public String getPenomp()
    {
        return mPenomp;
    }

    public String getPepayl()
    {
        return mPepayl;
    }

    public Long getPepays()
    {
        return mPepays;
    }

    public String getPetele()
    {
        return mPetele;
    }

    public void setPeccni(final String peccni)
    {
        this.mPeccni = peccni;
    }

    public void setPecivi(final String pecivi)
    {
        this.mPecivi = pecivi;
    }

    public void setPectel(final String pectel)
    {
        this.mPectel = pectel;
    }

    public void setPednai(final String pednai)
    {
        this.mPednai = pednai;
    }

    public void setPeivip(final Long peivip)
    {
        this.mPeivip = peivip;
    }

    public void setPemail(final String pemail)
    {
        this.mPemail = pemail;
    }

    public void setPenomf(final String penomf)
    {
        this.mPenomf = penomf;
    }

    public void setPenomp(final String penomp)
    {
        this.mPenomp = penomp;
    }

    public void setPepayl(final String pepayl)
    {
        this.mPepayl = pepayl;
    }

    public void setPepays(final Long pepays)
    {
        this.mPepays = pepays;
    }

    public void setPetele(final String petele)
    {
        this.mPetele = petele;
    }
}
