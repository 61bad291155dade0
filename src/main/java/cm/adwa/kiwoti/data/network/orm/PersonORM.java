package cm.adwa.kiwoti.data.network.orm;

import e.c.d.v.c_2;

import java.io.Serializable;

/**
 * Serializable person record. The field names follow the annotation keys rather than readable
 * words.
 */
public class PersonORM implements Serializable
{
    @c_2("pednai")
    private String mPednai;
    /**
     * Declared as Long, so this may be null. Unboxing a null into a long throws
     * NullPointerException.
     */
    @c_2("pepays")
    private Long mPepays;
    @c_2("pecivi")
    private String mPecivi;
    @c_2("penomf")
    private String mPenomf;
    @c_2("pepayl")
    private String mPepayl;
    @c_2("peccni")
    private String mPeccni;
    @c_2("petele")
    private String mPetele;
    @c_2("pectel")
    private String mPectel;
    @c_2("pemail")
    private String mPemail;
    /**
     * Also a nullable Long, with the same unboxing caution as pepays.
     */
    @c_2("peivip")
    private Long mPeivip;
    @c_2("penomp")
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
