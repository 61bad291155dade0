/*
 * Maps one ticket detail record from JSON through Gson, with each field bound to the key in its
 * @SerializedName, and exposes a getter and setter per field with no logic in between. Most values
 * are strings held exactly as received. Three are boxed Long, and mVntyvo is a primitive long
 * behind Long accessors. Several keys are also used by PersonORM (peccni, pecivi, penomf, penomp,
 * petele) and one by TrainORM (tpnabr), so the same JSON names fill fields in those classes too.
 * Serializable lets the populated object be written whole by Java serialization.
 */
package cm.adwa.kiwoti.data.network.orm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TicketDetailORM implements Serializable
{

    /**
     * Each String field keeps the JSON text unchanged, so format checks and parsing are left to
     * the code that reads it.
     */
    @SerializedName("fimpai")
    private String mFimpai;
    @SerializedName("fitamo")
    private String mFitamo;
    @SerializedName("arrivalAgency")
    private String mArrivalAgency;
    @SerializedName("tpnabr")
    private String mTpnabr;
    @SerializedName("peccni")
    private String mPeccni;
    @SerializedName("petele")
    private String mPetele;
    @SerializedName("vnclas")
    private String mVnclas;
    @SerializedName("penomd")
    private String mPenomd;
    @SerializedName("vnhdep")
    private String mVnhdep;
    @SerializedName("firedu")
    private String mFiredu;
    @SerializedName("fimttc")
    private String mFimttc;
    @SerializedName("vnresf")
    private String mVnresf;
    @SerializedName("vndcre")
    private String mVndcre;
    @SerializedName("vntrai")
    private String mVntrai;
    @SerializedName("vncode")
    private String mVncode;
    @SerializedName("rank")
    private String mRank;
    @SerializedName("fimore")
    private String mFimore;
    /**
     * The link is kept as raw text; no URL parsing or checking happens here.
     */
    @SerializedName("ticketLink")
    private String mTicketLink;
    @SerializedName("pecivi")
    private String mPecivi;
    @SerializedName("penomf")
    private String mPenomf;
    @SerializedName("penomp")
    private String mPenomp;
    @SerializedName("vnddep")
    private String mVnddep;
    @SerializedName("departureAgency")
    private String mDepartureAgency;
    /**
     * Boxed Long, like mVngfin and mKzpersid, so a key absent from the JSON leaves it null and the
     * getter can return null.
     */
    @SerializedName("vngdep")
    private Long mVngdep;
    @SerializedName("vnsieg")
    private String mVnsieg;
    @SerializedName("vngfin")
    private Long mVngfin;
    @SerializedName("vncveh")
    private String mVncveh;
    @SerializedName("pefide")
    private String mPefide;
    @SerializedName("kzpersid")
    private Long mKzpersid;
    /**
     * Primitive long, so an absent vntyvo key leaves it 0 and never null, even though its
     * accessors use Long.
     */
    @SerializedName("vntyvo")
    private long mVntyvo;

    /**
     * Like every String getter here, this returns null when the key was absent or null in the
     * JSON.
     */
    public String getArrivalAgency() {
        return mArrivalAgency;
    }

    public String getDepartureAgency() {
        return mDepartureAgency;
    }

    public String getFimore()
    {
        return mFimore;
    }

    public String getFimpai()
    {
        return mFimpai;
    }

    public String getFimttc()
    {
        return mFimttc;
    }

    public String getFiredu()
    {
        return mFiredu;
    }

    public String getFitamo()
    {
        return mFitamo;
    }

    /**
     * May return null, and unboxing it to long at a call site would then throw
     * NullPointerException.
     */
    public Long getKzpersid() {
        return mKzpersid;
    }

    public String getPeccni()
    {
        return mPeccni;
    }

    public String getPecivi()
    {
        return mPecivi;
    }

    public String getPefide()
    {
        return mPefide;
    }

    public String getPenomd()
    {
        return mPenomd;
    }

    public String getPenomf()
    {
        return mPenomf;
    }

    public String getPenomp()
    {
        return mPenomp;
    }

    public String getPetele()
    {
        return mPetele;
    }

    public String getRank()
    {
        return mRank;
    }

    public String getTicketLink() {
        return mTicketLink;
    }

    public String getTpnabr()
    {
        return mTpnabr;
    }

    public String getVnclas()
    {
        return mVnclas;
    }

    public String getVncode() {
        return mVncode;
    }

    public String getVncveh()
    {
        return mVncveh;
    }

    public String getVndcre()
    {
        return mVndcre;
    }

    public String getVnddep()
    {
        return mVnddep;
    }

    public Long getVngdep()
    {
        return mVngdep;
    }

    public Long getVngfin()
    {
        return mVngfin;
    }

    public String getVnhdep()
    {
        return mVnhdep;
    }

    public String getVnresf()
    {
        return mVnresf;
    }

    public String getVnsieg() {
        return mVnsieg;
    }

    public String getVntrai()
    {
        return mVntrai;
    }

    /**
     * Autoboxes the primitive field, so this getter never returns null, unlike getVngdep,
     * getVngfin and getKzpersid; an unset value comes back as 0.
     */
    public Long getVntyvo()
    {
        return mVntyvo;
    }

    public void setArrivalAgency(final String arrivalAgency) {
        this.mArrivalAgency = arrivalAgency;
    }

    public void setDepartureAgency(final String departureAgency) {
        this.mDepartureAgency = departureAgency;
    }

    public void setFimore(final String fimore)
    {
        this.mFimore = fimore;
    }

    public void setFimpai(final String fimpai)
    {
        this.mFimpai = fimpai;
    }

    public void setFimttc(final String fimttc)
    {
        this.mFimttc = fimttc;
    }

    public void setFiredu(final String firedu)
    {
        this.mFiredu = firedu;
    }

    public void setFitamo(final String fitamo)
    {
        this.mFitamo = fitamo;
    }

    public void setKzpersid(final Long kzpersid) {
        this.mKzpersid = kzpersid;
    }

    public void setPeccni(final String peccni)
    {
        this.mPeccni = peccni;
    }

    public void setPecivi(final String pecivi)
    {
        this.mPecivi = pecivi;
    }

    public void setPefide(final String pefide)
    {
        this.mPefide = pefide;
    }

    public void setPenomd(final String penomd)
    {
        this.mPenomd = penomd;
    }

    public void setPenomf(final String penomf)
    {
        this.mPenomf = penomf;
    }

    public void setPenomp(final String penomp)
    {
        this.mPenomp = penomp;
    }

    public void setPetele(final String petele)
    {
        this.mPetele = petele;
    }

    public void setRank(final String rank)
    {
        this.mRank = rank;
    }

    public void setTicketLink(final String ticketLink) {
        this.mTicketLink = ticketLink;
    }

    public void setTpnabr(final String tpnabr)
    {
        this.mTpnabr = tpnabr;
    }

    public void setVnclas(final String vnclas)
    {
        this.mVnclas = vnclas;
    }

    public void setVncode(final String vncode) {
        this.mVncode = vncode;
    }

    public void setVncveh(final String vncveh)
    {
        this.mVncveh = vncveh;
    }

    public void setVndcre(final String vndcre)
    {
        this.mVndcre = vndcre;
    }

    public void setVnddep(final String vnddep)
    {
        this.mVnddep = vnddep;
    }

    /**
     * Accepts null, which clears the value; setVngfin and setKzpersid behave the same way.
     */
    public void setVngdep(final Long vngdep)
    {
        this.mVngdep = vngdep;
    }

    public void setVngfin(final Long vngfin)
    {
        this.mVngfin = vngfin;
    }

    public void setVnhdep(final String vnhdep)
    {
        this.mVnhdep = vnhdep;
    }

    public void setVnresf(final String vnresf)
    {
        this.mVnresf = vnresf;
    }

    public void setVnsieg(final String vnsieg) {
        this.mVnsieg = vnsieg;
    }

    public void setVntrai(final String vntrai)
    {
        this.mVntrai = vntrai;
    }

    /**
     * Auto-unboxes its argument into the primitive field, so passing null throws
     * NullPointerException before the assignment and leaves the old value in place.
     */
    public void setVntyvo(final Long vntyvo)
    {
        this.mVntyvo = vntyvo;
    }
}
