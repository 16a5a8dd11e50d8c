/*
 * Carries one notification's string fields and integer type, and converts it into a
 * PushNotificationAttributes for display. Only id, notifikace and nadpis feed that conversion: the
 * string id is reduced to an int, notifikace becomes the message and nadpis the title.
 */
package cz.drasania.zdravivmobilu.dto;

/**
 * Notification data transfer object
 */
public class NotificationDto {

    public NotificationDto() {
    }

    public NotificationDto(String id, String nadpis, String notifikace, String obsah, String odkaz, String platnost, Integer typ) {
        this.id = id;
        this.nadpis = nadpis;
        this.notifikace = notifikace;
        this.obsah = obsah;
        this.odkaz = odkaz;
        this.platnost = platnost;
        this.typ = typ;
    }

    private String id;
    private String nadpis;
    private String notifikace;
    private String obsah;
    private String odkaz;
    private String platnost;
    private Integer typ;

    public String toString() {
        final StringBuffer sb = new StringBuffer("NotificationDto{");
        sb.append("id='").append(id).append('\'');
        sb.append(", nadpis='").append(nadpis).append('\'');
        sb.append(", notifikace='").append(notifikace).append('\'');
        sb.append(", obsah='").append(obsah).append('\'');
        sb.append(", odkaz='").append(odkaz).append('\'');
        sb.append(", platnost='").append(platnost).append('\'');
        sb.append(", typ=").append(typ);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Each call builds a new attributes object, so its fire date is taken at call time.
     */
    public PushNotificationAttributes pushNotificationAttributes() {

        // Used whenever the id cannot be turned into a number.
        Integer integerId = 1;

        try {
            // Strips every non-digit, so "N-42a7" gives 427. A null id, an id with no digits
            // (empty string) or one with more than 19 digits throws, and the default 1 is kept.
            Long longId = Long.valueOf(this.id.replaceAll("\\D+", ""));
            // Folds the upper 32 bits into the lower 32 bits, so any value below 2147483648
            // is kept as is.
            integerId = (int)(longId ^ (longId >>> 32));
        } catch (Exception e) {
            // keep the default id when the id holds no usable number
        }

        // The fold above maps 4294967297 (upper half 1, lower half 1) to 0, so different long ids
        // can share one int id.
        return new PushNotificationAttributes(integerId, this.notifikace, this.nadpis);
    }
}
