/*
 * Maps one bus entry of a reply: Gson fills each private field from the JSON key named in its
 * @SerializedName, and the getters and setters only read and write those fields. Serializable lets
 * the whole object be written with Java serialization, which all its String and Long fields
 * support.
 */
package cm.adwa.kiwoti.data.network.orm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Bus implements Serializable {

    /**
     * Each annotation binds a JSON key to a differently named field. Renaming the field is
     * harmless, but editing the annotation string breaks decoding of that key.
     */
    @SerializedName("heurea")
    private String mHeurea;
    @SerializedName("heured")
    private String mHeured;
    @SerializedName("idclas")
    private String mIdclas;
    @SerializedName("imma")
    private String mImma;
    @SerializedName("rdclas")
    private String mRdclas;
    @SerializedName("tamont")
    private String mTamont;
    @SerializedName("tpnabr")
    private String mTpnabr;
    @SerializedName("tptyp1")
    private String mTptyp1;
    @SerializedName("trctra")
    private String mTrctra;
    /**
     * The only numeric field and a boxed Long: if the key is absent it stays null, and unboxing it
     * into a long throws NullPointerException.
     */
    @SerializedName("trnbpl")
    private Long mTrnbpl;
    @SerializedName("trntra")
    private String mTrntra;
    @SerializedName("tttari")
    private String mTttari;


    public String getHeurea() {
        return mHeurea;
    }

    public String getHeured() {
        return mHeured;
    }

    public String getIdclas() {
        return mIdclas;
    }

    public String getImma() {
        return mImma;
    }

    public String getRdclas() {
        return mRdclas;
    }

    public String getTamont() {
        return mTamont;
    }

    public String getTpnabr() {
        return mTpnabr;
    }

    public String getTptyp1() {
        return mTptyp1;
    }

    public String getTrctra() {
        return mTrctra;
    }

    public Long getTrnbpl() {
        return mTrnbpl;
    }

    public String getTrntra() {
        return mTrntra;
    }

    public String getTttari() {
        return mTttari;
    }

    public void setHeurea(String heurea) {
        mHeurea = heurea;
    }

    public void setHeured(String heured) {
        mHeured = heured;
    }

    public void setIdclas(String idclas) {
        mIdclas = idclas;
    }

    public void setImma(String imma) {
        mImma = imma;
    }

    public void setRdclas(String rdclas) {
        mRdclas = rdclas;
    }

    public void setTamont(String tamont) {
        mTamont = tamont;
    }

    public void setTpnabr(String tpnabr) {
        mTpnabr = tpnabr;
    }

    public void setTptyp1(String tptyp1) {
        mTptyp1 = tptyp1;
    }

    public void setTrctra(String trctra) {
        mTrctra = trctra;
    }

    public void setTrnbpl(Long trnbpl) {
        mTrnbpl = trnbpl;
    }

    public void setTrntra(String trntra) {
        mTrntra = trntra;
    }

    public void setTttari(String tttari) {
        mTttari = tttari;
    }
}
