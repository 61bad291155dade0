/*
 * Maps one coach of a train reply and adds values derived from its fields. The montant string
 * holds two values separated by a pipe, which getSplitAmount and getRateCode split out.
 * getTotalPrice sums the prices of the seats attached through setSeatORMS, passing this coach to
 * each seat. The seat list and TrainORM are set after decoding; they carry no @SerializedName.
 */
package cm.adwa.kiwoti.data.network.orm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CoachORM implements Serializable {
    @SerializedName("etat")
    private String mEtat;
    @SerializedName("imma")
    private String mImma;
    /**
     * A primitive long, so a missing key leaves 0 rather than null.
     */
    @SerializedName("libre")
    private long mLibre;
    @SerializedName("liliba")
    private String mLiliba;
    @SerializedName("montant")
    private String mMontant;
    @SerializedName("rankImage")
    private String mRankImage;
    /**
     * Boxed Long, unlike mLibre, so an absent key leaves null.
     */
    @SerializedName("rdclas")
    private Long mRdclas;
    @SerializedName("rdcode")
    private String mRdcode;
    @SerializedName("seatImage")
    private String mSeatImage;

    /**
     * Must hold Serializable elements for this object to serialize; same for trainORM.
     */
    private ArrayList<SeatORM> seatORMS;
    private TrainORM trainORM;

    public String getEtat() {
        return mEtat;
    }

    public String getImma() {
        return mImma;
    }

    public long getLibre() {
        return mLibre;
    }

    public String getLiliba() {
        return mLiliba;
    }

    public String getMontant() {
        return mMontant;
    }

    public String getRankImage() {
        return mRankImage;
    }

    /**
     * split takes a regex, hence the escaped pipe; for "1500|A" this returns "A". With no pipe,
     * index 1 throws ArrayIndexOutOfBoundsException, and a null montant throws
     * NullPointerException.
     */
    public String getRateCode() {
        return getMontant().split("\\|")[1];
    }

    public Long getRdclas() {
        return mRdclas;
    }

    public String getRdcode() {
        return mRdcode;
    }

    public String getSeatImage() {
        return mSeatImage;
    }

    public ArrayList<SeatORM> getSeatORMS() {
        return seatORMS;
    }

    /**
     * Returns the part before the first pipe: "1500|A" gives "1500", and a string without a pipe
     * is returned whole.
     */
    public String getSplitAmount() {
        return getMontant().split("\\|")[0];
    }

    /**
     * A null seat list gives 0. Each seat's price is summed as an int, so a very large total
     * overflows silently.
     */
    public int getTotalPrice() {
        int sum = 0;
        if (seatORMS != null) {
            for (SeatORM seatORM : seatORMS) {
                sum += seatORM.getFinalPrice(this);
            }
        }
        return sum;
    }

    public TrainORM getTrainORM() {
        return trainORM;
    }

    public void setEtat(String mEtat) {
        this.mEtat = mEtat;
    }

    public void setImma(String mImma) {
        this.mImma = mImma;
    }

    public void setLibre(long mLibre) {
        this.mLibre = mLibre;
    }

    public void setLiliba(String mLiliba) {
        this.mLiliba = mLiliba;
    }

    public void setMontant(String mMontant) {
        this.mMontant = mMontant;
    }

    public void setRankImage(String mRankImage) {
        this.mRankImage = mRankImage;
    }

    public void setRdclas(Long mRdclas) {
        this.mRdclas = mRdclas;
    }

    public void setRdcode(String mRdcode) {
        this.mRdcode = mRdcode;
    }

    public void setSeatImage(String mSeatImage) {
        this.mSeatImage = mSeatImage;
    }

    public void setSeatORMS(ArrayList<SeatORM> seatORMS) {
        this.seatORMS = seatORMS;
    }

    public void setTrainORM(TrainORM trainORM) {
        this.trainORM = trainORM;
    }
}
