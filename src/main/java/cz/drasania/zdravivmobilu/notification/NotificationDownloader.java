/*
 * Fetches server notifications and raises vaccination reminders on a background thread, storing
 * both in a private JSON notifications file. The download step reads stored credentials, posts
 * them as a form to the stored URL and parses the reply as a list of notifications, which are
 * appended to the file and each shown as a push notification. The reminder step then reads stored
 * vaccination records and, for each whose reminder day is today and which is not yet marked in
 * shared preferences, shows a reminder and appends a notification entry. The two steps run in that
 * order, and a failed download does not stop the reminders.
 */
package cz.drasania.zdravivmobilu.notification;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.Log;

import com.dieam.reactnativepushnotification.modules.RNPushNotificationAttributes;
import com.dieam.reactnativepushnotification.modules.RNPushNotificationHelper;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import cz.drasania.zdravivmobilu.dto.CredentialsDto;
import cz.drasania.zdravivmobilu.dto.NotificationDto;
import cz.drasania.zdravivmobilu.dto.PushNotificationAttributes;
import cz.drasania.zdravivmobilu.dto.VaccinationDto;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class NotificationDownloader {
    /**
     * Formats a Date as year, month and day digits only, so two Dates compare equal when they fall
     * on the same local day, whatever their time of day.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    /**
     * setVisibility changes OBJECT_MAPPER itself, so field visibility ANY applies to every
     * OBJECT_MAPPER read as well as to this writer: private fields are read and written without
     * getters or setters.
     */
    private static final ObjectWriter OBJECT_WRITER = OBJECT_MAPPER.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY).writer();
    /**
     * Used to open the private files and shared preferences and to build the push notification
     * helper.
     */
    private final Application context;

    NotificationDownloader(Application applicationContext) {
        this.context = applicationContext;
    }

    void updateNotification() {
        // A StrictMode thread policy belongs to one thread, so this relaxes the thread that calls
        // updateNotification, not the worker thread started below.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Download errors are caught here so that the vaccination reminders below
                    // still run. Errors thrown by notificationVaccination itself are not caught
                    // and end the thread.
                    updateNotificationInternal();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notificationVaccination();
            }
        });
        thread.start();
    }

    /**
     * Preferences map each vaccination id to the vaccination date already reminded about, so a
     * reminder is shown at most once per id and date. Pushed reminders are collected and appended
     * to the notifications file in one write at the end.
     */
    private void notificationVaccination() {
        SharedPreferences preferences = context.getSharedPreferences("cpzp_notification",
                Context.MODE_PRIVATE);
        Date currentDate = new Date();
        List<VaccinationDto> vaccinations = readVaccionation();
        if (vaccinations != null)
            Log.d("NOTIFICATION_DOWNLOADER", vaccinations.toString());
        RNPushNotificationHelper pushNotificationHelper = new RNPushNotificationHelper(context);
        List<NotificationDto> addNotifications = new LinkedList<>();
        // The flag is reset on every iteration. It is true only when an entry exists for this id
        // and holds the same date, so a vaccination whose date has changed gets a fresh reminder.
        boolean contains = false;
        for (VaccinationDto vaccinationDto : vaccinations) {
            if (preferences.contains(vaccinationDto.getId()) && vaccinationDto.getDate().equals(preferences.getString(vaccinationDto.getId(), ""))) {
                contains = true;
            } else {
                contains = false;
            }
            Log.d("NOTIFICATION_DOWNLOADER", "VAC - " + vaccinationDto.toString());
            // vaccinations without a usable date have no reminder date
            Date reminderDate = getNotificationDate(vaccinationDto, true);
            // Example: a vaccination dated 15 March 2020 with duration 2 gives 15 March 2022, and
            // moving it 60 days back gives 14 January 2022. The reminder fires only if this code
            // runs on that day, because the comparison is on the day only.
            if (reminderDate != null && DATE_FORMAT.format(currentDate).equals(DATE_FORMAT.format(reminderDate)) &&
                    !contains) {
                try {
                    PushNotificationAttributes data = pushNotificationAttributes(vaccinationDto);
                    Log.d("NOTIFICATION_DOWNLOADER", "VAC data - " + data);
                    String json = OBJECT_WRITER.writeValueAsString(data);
                    Log.d("NOTIFICATION_DOWNLOADER", "VAC json - " + json);
                    pushNotificationHelper.sendToNotificationCentre(RNPushNotificationAttributes.fromJson(json).toBundle());
                    // Without the 60 day shift this is the revaccination due date itself, used in
                    // the stored message and as the notification date.
                    Date nDate = getNotificationDate(vaccinationDto, false);
                    String message = data.getMessage() + " Nový termín přeočkování je " + DateUtil.formatDate(nDate, "dd.MM.yyyy") + ".";
                    NotificationDto notificationDto = new NotificationDto(data.getId(), data.getTitle(), message,
                            message, "", DateUtil.formatDate(nDate), 1);
                    addNotifications.add(notificationDto);
                    SharedPreferences.Editor editor = preferences.edit();
                    // The id and date are recorded only after the push and the list entry succeed.
                    // An exception earlier in this block skips the record, so the same vaccination
                    // is tried again on the next run that falls on its reminder day.
                    editor.putString(vaccinationDto.getId(), vaccinationDto.getDate());
                    editor.apply();
                } catch (Exception e) {
                    Log.e("NOTIFICATION_DOWNLOADER", "cannot write vaccination notification", e);
                }
            }
        }
        // Passes false because each reminder was already pushed above, so the file write must not
        // push it a second time.
        writeNotificationToFile(addNotifications, false);
    }

    /**
     * Returns the vaccination date plus its duration in years, moved 60 days earlier when moved is
     * true. Returns null when the date is missing or cannot be parsed.
     */
    private Date getNotificationDate(VaccinationDto vaccinationDto, boolean moved) {
        Date nDate = null;
        if (vaccinationDto.getDate() != null) {
            try {
                Calendar c = Calendar.getInstance();
                c.setTime(DateUtil.parseDate(vaccinationDto.getDate()));
                c.add(Calendar.YEAR, vaccinationDto.getDuration());
                if (moved) {
                    c.add(Calendar.DAY_OF_MONTH, -60);
                }
                nDate = c.getTime();
            } catch (ParseException e) {
                // IGNORE
            }
        }
        return nDate;
    }

    /**
     * The message carries the vaccination date reformatted as day.month.year, or an empty date if
     * it cannot be parsed, and the vaccination type. The id is random for each call, so repeated
     * calls for the same vaccination give different ids.
     */
    public PushNotificationAttributes pushNotificationAttributes(VaccinationDto vaccinationDto) {
        Random random = new Random();
        String date = "";
        try {
            date = DateUtil.formatDate(DateUtil.parseDate(vaccinationDto.getDate()), "dd.MM.yyyy");
        } catch (ParseException e) {
            // IGNORE
        }
        String message = "Dne " + date + " jste byl/a na očkování " + vaccinationDto.getType() + ". Blíží se termín přeočkování!";
        int id = Math.abs(random.nextInt());
        return new PushNotificationAttributes(id, message, "Připomenutí očkování");
    }

    /**
     * Returns without any network call unless credentials were read and carry both a device value
     * and a URL, because downloadNotification needs both.
     */
    private void updateNotificationInternal() {
        CredentialsDto credentials = readCreadentials();
        if (credentials == null ||
                credentials.getDeviceInfo() == null ||
                credentials.getUrl() == null) {
            return;
        }
        Log.d("NOTIFICATION_DOWNLOADER", "credentials" + credentials.toString());
        List<NotificationDto> newNotificationResponse = downloadNotification(credentials);
        Log.d("NOTIFICATION_DOWNLOADER", "newNotificationResponse: " + newNotificationResponse);
        writeNotificationToFile(newNotificationResponse, true);
    }


    /**
     * Nothing happens for a null or empty list. If the existing file cannot be parsed,
     * readNotifications returns null and the method stops, so the unreadable file is not
     * overwritten. Otherwise the new entries are appended to the old list and the whole file is
     * rewritten before any push is sent. A failed push is logged and the remaining entries are
     * still pushed.
     */
    private void writeNotificationToFile(List<NotificationDto> newNotificationResponse, boolean sendPushNotification) {
        if (newNotificationResponse == null || newNotificationResponse.isEmpty())
            return;
        List<NotificationDto> oldNotificationResponse = readNotifications();
        if (oldNotificationResponse == null)
            return;
        oldNotificationResponse.addAll(newNotificationResponse);
        writeNotifications(oldNotificationResponse);
        if (sendPushNotification) {
            RNPushNotificationHelper pushNotificationHelper = new RNPushNotificationHelper(context);
            for (NotificationDto dto : newNotificationResponse) {
                try {
                    String json = OBJECT_WRITER.writeValueAsString(dto.pushNotificationAttributes());
                    pushNotificationHelper.sendToNotificationCentre(RNPushNotificationAttributes.fromJson(json).toBundle());
                } catch (Exception e) {
                    Log.e("NOTIFICATION_DOWNLOADER", "cannot write notification");
                }
            }
        }
    }

    /**
     * MODE_PRIVATE without append replaces the file, so toWrite must hold every notification to
     * keep, not only the new ones.
     */
    private void writeNotifications(List<NotificationDto> toWrite) {
        FileOutputStream outputStream = null;
        try {
            outputStream = context.openFileOutput("cpzp_notifications.json", Context.MODE_PRIVATE);
            outputStream.write(OBJECT_WRITER.writeValueAsBytes(toWrite));
        } catch (Exception e) {
            Log.e("NOTIFICATION_DOWNLOADER", "cannot write notifications");
        } finally {
            CloseableUtil.close(outputStream);
        }
    }

    /**
     * Returns the stored list, an empty list when the file is missing or empty, and null when
     * reading or parsing fails. Lines are joined without their line breaks before parsing.
     */
    private List<NotificationDto> readNotifications() {
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader bufferedReader = null;
        List<NotificationDto> notifications;
        try {
            fis = context.openFileInput("cpzp_notifications.json");
            isr = new InputStreamReader(fis);
            bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            if (sb.toString().length() > 0) {
                notifications = OBJECT_MAPPER.readValue(sb.toString(), new TypeReference<List<NotificationDto>>() {
                });
            } else {
                notifications = new LinkedList<>();
            }
        } catch (FileNotFoundException e) {
            Log.e("NOTIFICATION_DOWNLOADER", "notification not found");
            notifications = new LinkedList<>();
        } catch (Exception e) {
            Log.e("NOTIFICATION_DOWNLOADER", "error read notification", e);
            notifications = null;
        } finally {
            CloseableUtil.close(bufferedReader);
            CloseableUtil.close(isr);
            CloseableUtil.close(fis);
        }
        return notifications;
    }

    /**
     * Tries JSON mapping first and falls back to parseCredentialsManually when the device value or
     * URL comes out null. A missing file or any exception gives null, which makes
     * updateNotificationInternal skip the download.
     */
    private CredentialsDto readCreadentials() {
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader bufferedReader = null;
        CredentialsDto credentials;
        try {
            fis = context.openFileInput("cpzp_credentials.json");
            isr = new InputStreamReader(fis);
            bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            Log.d("NOTIFICATION_DOWNLOADER", "credentials from file, length: " + sb.length());
            credentials = OBJECT_MAPPER.readValue(sb.toString(), CredentialsDto.class);
            Log.d("NOTIFICATION_DOWNLOADER", "credentials from object - " + (credentials == null ? "NULL" : "deviceInfo: " + credentials.getDeviceInfo() + ", url: " + credentials.getUrl()));
            if (credentials == null || credentials.getDeviceInfo() == null || credentials.getUrl() == null) {
                Log.e("NOTIFICATION_DOWNLOADER", "credentials - OBJECT_MAPPER parsing failed");
                Log.d("NOTIFICATION_DOWNLOADER", "credentials alternative parsing");
                // The fallback fills in fields on the object returned by the mapper, so an entry
                // that the manual parse does not recognise keeps its mapped value.
                parseCredentialsManually(credentials, sb.toString());
            }
        } catch (FileNotFoundException e) {
            Log.e("NOTIFICATION_DOWNLOADER", "credentials not found");
            credentials = null;
        } catch (Exception e) {
            Log.e("NOTIFICATION_DOWNLOADER", "error read credentials", e);
            credentials = null;
        } finally {
            CloseableUtil.close(bufferedReader);
            CloseableUtil.close(isr);
            CloseableUtil.close(fis);
        }
        Log.d("NOTIFICATION_DOWNLOADER", "credentials read");
        return credentials;
    }

    /**
     * Removes all braces and double quotes, splits on commas, then splits each piece on colons and
     * uses only pieces with exactly two parts. For example "login":"abc" becomes login:abc and
     * sets login to abc. A value that itself contains a colon or comma splits into more parts and
     * is not used. Keys other than the four listed are ignored.
     */
    private void parseCredentialsManually(CredentialsDto credentials, String sb) {
        String replace = sb.replace("{", "").replace("}", "").replace("\"", "");
        String[] split = replace.split(",");
        for (String s : split) {
            String[] keyVal = s.split(":");
            if (keyVal.length != 2)
                continue;
            String k = keyVal[0].trim();
            String v = keyVal[1].trim();
            switch (k) {
                case "privateInfo":
                    credentials.setPrivateInfo(v);
                    break;
                case "login":
                    credentials.setLogin(v);
                    break;
                case "deviceInfo":
                    credentials.setDeviceInfo(v);
                    break;
                case "url":
                    credentials.setUrl(v);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns an empty list when the file is missing or cannot be read or parsed, and logs the
     * whole file content at info level before parsing.
     */
    private List<VaccinationDto> readVaccionation() {
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader bufferedReader = null;
        List<VaccinationDto> vaccination;
        try {
            fis = context.openFileInput("cpzp_vaccination.json");
            isr = new InputStreamReader(fis);
            bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            Log.i("NOTIFICATION_DOWNLOADER", "--------------------------------------");
            Log.i("NOTIFICATION_DOWNLOADER", sb.toString());
            vaccination = OBJECT_MAPPER.readValue(sb.toString(), new TypeReference<List<VaccinationDto>>() {
            });
        } catch (FileNotFoundException e) {
            Log.e("NOTIFICATION_DOWNLOADER", "vaccination not found");
            vaccination = new ArrayList<>();
        } catch (Exception e) {
            Log.e("NOTIFICATION_DOWNLOADER", "error read vaccination", e);
            vaccination = new ArrayList<>();
        } finally {
            CloseableUtil.close(bufferedReader);
            CloseableUtil.close(isr);
            CloseableUtil.close(fis);
        }
        return vaccination;
    }

    /**
     * Returns the parsed notification list on an HTTP success. A non-success status or any
     * exception, including a network timeout or a parse error, gives null, and
     * writeNotificationToFile ignores null.
     */
    private List<NotificationDto> downloadNotification(CredentialsDto credentials) {
        Log.d("NOTIFICATION_DOWNLOADER", "downloadNotification");
        if (credentials != null) {
            Log.d("NOTIFICATION_DOWNLOADER", credentials.toString());
        }
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            // The device value is always sent, and the login is sent as an empty string when it is
            // missing.
            FormBody.Builder builder = new FormBody.Builder()
                    .add("uzivatel", credentials.getDeviceInfo())
                    .add("login", credentials.getLogin() == null ? "" : credentials.getLogin());
            // The private field is sent only when it has characters other than whitespace. A blank
            // value leaves the field out of the form.
            if (credentials.getPrivateInfo() != null && credentials.getPrivateInfo().trim().length() > 0) {
                builder.add("privat", credentials.getPrivateInfo());
            }
            Request request = new Request.Builder()
                    .url(credentials.getUrl())
                    .post(builder.build())
                    .addHeader("charset", "utf-8")
                    .build();

            Response response = client.newCall(request).execute();

            if (response.isSuccessful()) {
                // Reads the whole body into memory as one string. The body can be read only once,
                // so it is closed right after.
                String string = response.body().string();
                response.body().close();
                Log.d("NOTIFICATION_DOWNLOADER", string);
                return OBJECT_MAPPER.readValue(string, new TypeReference<List<NotificationDto>>() {
                });
            }
            response.close();
        } catch (Exception ex) {
            Log.e("NOTIFICATION_DOWNLOADER", "RESPONSE", ex);
        }
        return null;

    }
}
