package cz.drasania.zdravivmobilu.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Vaccination data transfer object: when ({@code date}, a text date) a vaccination of {@code type}
 * was given and after how many years ({@code duration}) it is to be repeated. Unknown JSON keys are
 * skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccinationDto {

    private String fId;
    private String fType;
    private String fDate;
    private int fDuration;

    public String getId() {
        return fId;
    }

    public void setId(String id) {
        fId = id;
    }

    public String getType() {
        return fType;
    }

    public void setType(String type) {
        fType = type;
    }

    public String getDate() {
        return fDate;
    }

    public void setDate(String date) {
        fDate = date;
    }

    public int getDuration() {
        return fDuration;
    }

    public void setDuration(int duration) {
        fDuration = duration;
    }

    @Override
    public String toString() {
        return "VaccinationDto{id='" + fId + "', type='" + fType + "', date='" + fDate + "', duration=" + fDuration + "}";
    }
}
