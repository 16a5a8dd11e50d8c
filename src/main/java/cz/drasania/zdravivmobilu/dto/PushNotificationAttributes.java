/*
 * Describes how one push notification is shown. Most display settings are fixed constants shared
 * by every instance, while id, message, title and fire date are set once in the constructor and
 * never change. Only id, message and title have getters; the other values are exposed only through
 * toString.
 */
package cz.drasania.zdravivmobilu.dto;

import java.util.Date;

/**
 * Push notification attributes
 */
public class PushNotificationAttributes {

    /**
     * Fixed display settings, identical in every instance; changing one changes every notification
     * built from this class.
     */
    private final String ticker = "";
    private final boolean autoCancel = true;
    private final String largeIcon = "ic_launcher";
    private final String smallIcon = "ic_notification";
    private final String subText = "";
    private final String sound = "default";
    private final String color = "#CCCCCC";
    private final String group = "CPZP";
    private final boolean playSound = false;
    private final boolean vibrate = true;
    private final double vibration = 1000;
    private final String tag = "CPZP";
    private final boolean ongoing = false;

    private final String id;
    private final String message;
    /**
     * Creation time in milliseconds since the epoch, stored as a double.
     */
    private final double fireDate;
    private final String title;
    private final String bigText;

    /**
     * A null id throws NullPointerException on the toString call.
     */
    public PushNotificationAttributes(Integer id, String message, String title) {
        this.id = id.toString();
        this.message = message;
        // Current time in milliseconds, widened to double without loss because it is far below
        // 2^53.
        this.fireDate = new Date().getTime();
        this.title = title;
        // The expanded text is always the same as the short message.
        this.bigText = message;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Lists instance values first, then the fixed settings. vibration prints as 1000.0 because it
     * is a double.
     */
    public String toString() {
        final StringBuffer sb = new StringBuffer("PushNotificationAttributes{");
        sb.append("id='").append(id).append('\'');
        sb.append(", message='").append(message).append('\'');
        sb.append(", fireDate=").append(fireDate);
        sb.append(", title='").append(title).append('\'');
        sb.append(", ticker='").append(ticker).append('\'');
        sb.append(", autoCancel=").append(autoCancel);
        sb.append(", largeIcon='").append(largeIcon).append('\'');
        sb.append(", smallIcon='").append(smallIcon).append('\'');
        sb.append(", bigText='").append(bigText).append('\'');
        sb.append(", subText='").append(subText).append('\'');
        sb.append(", sound='").append(sound).append('\'');
        sb.append(", color='").append(color).append('\'');
        sb.append(", group='").append(group).append('\'');
        sb.append(", playSound=").append(playSound);
        sb.append(", vibrate=").append(vibrate);
        sb.append(", vibration=").append(vibration);
        sb.append(", tag='").append(tag).append('\'');
        sb.append(", ongoing=").append(ongoing);
        sb.append('}');
        return sb.toString();
    }
}
