/*
 * Wraps one train and its coaches as Gson reads them from the JSON keys TRAIN and COACH.
 * getCoachORMS returns the stored array itself, so changes to its elements affect this object.
 */
package cm.adwa.kiwoti.data.network.orm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Train implements Serializable
{

    @SerializedName("TRAIN")
    private TrainORM mTrainORM;
    @SerializedName("COACH")
    private CoachORM[] coachORMS;

    public CoachORM[] getCoachORMS()
    {
        return coachORMS;
    }

    public TrainORM getTrainORM()
    {
        return mTrainORM;
    }

    public void setCoachORMS(CoachORM[] coachORMS)
    {
        this.coachORMS = coachORMS;
    }

    public void setTrainORM(TrainORM trainORM)
    {
        this.mTrainORM = trainORM;
    }
}
