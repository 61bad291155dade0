/*
 * Holds one person's details as plain fields with matching getters and setters. getFullName is the
 * only method that derives a value from them.
 */
package cm.adwa.kiwoti.data.db.train.entity;

public class Person extends AdwaEntity{
    /**
     * Civility is a separate type; this class only stores and returns it.
     */
    private Civility civility;
    private String fName;
    private String lName;
    private String email;
    private String cni;
    private String country;
    private String phone;
    /**
     * Kept as a long number rather than a date object, and the class applies no unit or range
     * check.
     */
    private long   birthday;
    private String countryCode;
    private String travelerCode;
    /**
     * A selection flag with no other use inside this class.
     */
    private boolean checked;
    private long personId;

    public long getBirthday() {
        return birthday;
    }

    public Civility getCivility() {
        return civility;
    }

    public String getCni() {
        return cni;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Joins the last name and then the first name with one space. A null part appears as the text
     * "null", because string concatenation converts it.
     */
    public String getFullName(){
        return getlName()+" "+getfName();
    }

    public long getPersonId() {
        return personId;
    }

    public String getPhone() {
        return phone;
    }

    public String getTravelerCode() {
        return travelerCode;
    }

    public String getfName() {
        return fName;
    }

    public String getlName() {
        return lName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCivility(Civility civility) {
        this.civility = civility;
    }

    public void setCni(String cni) {
        this.cni = cni;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTravelerCode(String travelerCode) {
        this.travelerCode = travelerCode;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }
}
