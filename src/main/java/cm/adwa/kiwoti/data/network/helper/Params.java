/*
 * Holds the string keys used to name request and response fields, grouped by area into nested
 * static classes that serve only as namespaces. Each constant is a compile-time String inlined
 * into its users. Several groups reuse the same string value, so keys from different groups can
 * collide when written into one map or JSON object.
 */
package cm.adwa.kiwoti.data.network.helper;

/**
 * This class contains all parameter keys.
 */
public final class Params {
    public final static class TRAVEL {
        /**
         * Values are camelCase and compared as exact, case-sensitive strings, so changing a letter
         * changes the key.
         */
        public final static String RESERVATION_TYPE = "reservationType";
        public final static String GROUPE_PERSONNES = "groupePersonnes";
        /**
         * Same value as BUS.DEPARTURE_CODE; TRAVEL_TYPE, ARRIVAL_CODE and DEPARTURE_DATE are
         * likewise repeated in BUS.
         */
        public final static String DEPARTURE_CODE = "departureCode";
        public final static String DEPARTURE_DATE = "departureDate";
        public final static String DEPARTURE_HOUR = "departureHour";
        public final static String DEPARTURE_RANK = "departureRank";
        public final static String DEPARTURE_TRAIN_NUMBER = "departureTrainNumber";
        public final static String DEPARTURE_COACH_NAME = "departureCoachName";
        public final static String COACH_NAME = "coachName";
        public final static String TRAVEL_TYPE = "travelType";
        public final static String TRAIN_NUMBER = "trainNumber";
        public final static String THEORICAL_TRAIN_NUMBER = "theoricalTrainNumber";
        public final static String ARRIVAL_CODE = "arrivalCode";
        public final static String REQUISITION_CODE = "requisitionCode";
        public final static String BACK_COACH_NAME = "backCoachName";
        public final static String BACK_DATE = "backDate";
        public final static String BACK_HOUR = "backHour";
        public final static String BACK_RANK = "backRank";
        public final static String BACK_TRAIN_NUMBER = "backTrainNumber";
        public final static String SELECTED_SENS_TRAIN = "selectedSensTrain";
        public final static String RANK = "rank";
        public final static String PLACEMENT = "placement";
        public final static String TOILETTE = "toilette";
        public final static String PRISE_COURANT = "priseCourant";
        public final static String RATE_CODE = "rateCode";
        public final static String IS_COUPLE = "isCouple";
    }

    public final static class PERSON {
        public final static String PERSON_ID = "personId";
        public final static String FIRST_NAME = "firstName";
        public final static String NAME = "name";
        public final static String PSEUDO = "pseudo";
        public final static String EMAIL = "email";
        public final static String PASSWORD = "password";
        /**
         * PHONE_NUMBER and PHONE below are different strings, "phoneNumber" and "phone", so they
         * are not interchangeable.
         */
        public final static String PHONE_NUMBER = "phoneNumber";
        public final static String CNI_CODE = "cniCode";
        public final static String CIVILITY = "civility";
        public final static String BIRTH_DATE = "birthDate";
        public final static String OLD_PASSWORD = "oldPassword";
        public final static String ACTIVATION_STATUS = "activationStatus";
        public final static String VIP_STATUS = "vipStatus";
        public final static String SEARCH_STATUS = "searchStatus";
        public final static String PHONE_CODE = "phoneCode";
        public final static String FIDELITY_CODE = "fidelityCode";
        /**
         * Same value as PAYMENT.PSEUDO_USER, so both constants name the same field.
         */
        public final static String PSEUDO_USER = "pseudoUser";
        public final static String PHONE = "phone";
    }

    public final static class PAYMENT {
        public final static String PAYMENT_ID = "paymentId";
        public final static String PAYMENT_MEAN = "paymentMean";
        public final static String PAYMENT_CODE = "paymentCode";
        public final static String PAYMENT_VALUE = "paymentValue";
        public final static String PSEUDO_USER = "pseudoUser";
        public final static String PAYMENT_MODE = "paymentMode";
        public final static String PAYMENT_USER = "paymentUser";
        public final static String ALLOWANCE = "allowance";
        public final static String AMOUNT = "amount";
        public final static String TEST_STATUS = "testStatus";
    }

    /**
     * Unlike every other group, these values are upper-case; any match against them is
     * case-sensitive, so the casing must be kept.
     */
    public final static class LIST_VALUE {
        public final static String CLASSETARIF = "CLASSETARIF";
        public final static String CIVILITE = "CIVILITE";
    }

    /**
     * Repeats four TRAVEL values. If keys from BUS and TRAVEL go into one map, a shared key keeps
     * only the last value put.
     */
    public final static class BUS {
        public final static String AGENCY_CODE = "agencyCode";
        public final static String CLASS_NUMBER = "classNumber";
        public final static String TRAVELLER_NUMBER = "travellerNumber";
        public final static String DEPARTURE_CODE = "departureCode";
        public final static String DEPARTURE_DATE = "departureDate";
        public final static String TRAVEL_TYPE = "travelType";
        public final static String ARRIVAL_CODE = "arrivalCode";
        public final static String ARRIVAL_DATE = "arrivalDate";

    }
}
