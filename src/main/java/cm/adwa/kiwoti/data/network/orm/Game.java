/*
 * Maps one game entry for Gson: each field takes the JSON key named in its annotation, and the
 * accessors read and write those fields without any logic. Unlike the other ORM classes, it does
 * not implement Serializable, so it cannot be passed through Java serialization.
 */
package cm.adwa.kiwoti.data.network.orm;

import com.google.gson.annotations.SerializedName;

public class Game {

    @SerializedName("background")
    private String background;
    @SerializedName("checkTime")
    private String checkTime;
    @SerializedName("code")
    private String code;
    /**
     * The field name differs from its key "jecond"; the annotation, not the field name, decides
     * which JSON value lands here.
     */
    @SerializedName("jecond")
    private String conditionLink;
    /**
     * The key string must match the server's spelling exactly, including "decription" and its _EN
     * twin below.
     */
    @SerializedName("decription")
    private String decription;
    /**
     * Each text has a plain and an _EN key read into separate fields; nothing here picks between
     * them, so the caller decides which to show.
     */
    @SerializedName("decription_EN")
    private String decriptionEN;
    /**
     * Primitive long, so an absent key leaves 0; startDate behaves the same.
     */
    @SerializedName("endDate")
    private long endDate;
    @SerializedName("libelleCourt")
    private String libelleCourt;
    @SerializedName("libelleCourt_EN")
    private String libelleCourtEN;
    @SerializedName("libelleLong")
    private String libelleLong;
    @SerializedName("picture")
    private String picture;
    @SerializedName("startDate")
    private long startDate;
    @SerializedName("victoryLibelle")
    private String victoryLibelle;
    @SerializedName("victoryLibelle_EN")
    private String victoryLibelleEN;

    public String getBackground() {
        return background;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getCode() {
        return code;
    }

    public String getConditionLink() {
        return conditionLink;
    }

    public String getDecription() {
        return decription;
    }

    public String getDecriptionEN() {
        return decriptionEN;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getLibelleCourt() {
        return libelleCourt;
    }

    public String getLibelleCourtEN() {
        return libelleCourtEN;
    }

    public String getLibelleLong() {
        return libelleLong;
    }

    public String getPicture() {
        return picture;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getVictoryLibelle() {
        return victoryLibelle;
    }

    public String getVictoryLibelleEN() {
        return victoryLibelleEN;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConditionLink(String conditionLink) {
        this.conditionLink = conditionLink;
    }

    public void setDecription(String decription) {
        this.decription = decription;
    }

    public void setDecriptionEN(String decriptionEN) {
        this.decriptionEN = decriptionEN;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setLibelleCourt(String libelleCourt) {
        this.libelleCourt = libelleCourt;
    }

    public void setLibelleCourtEN(String libelleCourtEN) {
        this.libelleCourtEN = libelleCourtEN;
    }

    public void setLibelleLong(String libelleLong) {
        this.libelleLong = libelleLong;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setVictoryLibelle(String victoryLibelle) {
        this.victoryLibelle = victoryLibelle;
    }

    public void setVictoryLibelleEN(String victoryLibelleEN) {
        this.victoryLibelleEN = victoryLibelleEN;
    }
}
