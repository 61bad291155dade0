package cm.adwa.kiwoti.data.network.orm;

import e.c.d.v.c_2;

import java.io.Serializable;

/**
 * Pairs one train with its coaches.
 */
public class Train implements Serializable
{

    @c_2("TRAIN")
    private TrainORM mTrainORM;
    /**
     * The array is stored and returned by reference, and may be null if never set. Changes made
     * outside this class show up here.
     */
    @c_2("COACH")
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
