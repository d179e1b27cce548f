/*
 * Lets the user pick a reminder time for a program card and schedules an exact alarm broadcast for
 * that time. The constructor only stores the card. initData must run next, copying the title,
 * target path, id, content type and reformatted start and end times into shared fields that
 * showSetReminderPopup and updateAlarmTimes read. The popup checks the picked hour and minute. Its
 * set button records the reminder in a JSON list kept in preferences, then calls
 * setNotificationReminder, which hands AlarmManager a PendingIntent aimed at ReminderReceiver.
 * Each outcome is reported with a long toast.
 */
package com.evberen.ott.utils;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evberen.ott.R;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.models.AlarmData;
import com.evberen.ott.models.AlarmsSetData;
import com.evberen.ottsdk.model.Card;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ReminderListener {
    
    public final String START_TIME = "startTime";
    public final String END_TIME = "endTime";
    public Context mContext;
    public String programTitle = "";
    public String targetPath = "";
    public int position;
    public String contentType = "";
    public String programId = "";
    public Card card;
    /**
     * initData fills these in Utils.getDateString form. The popup parses startTime back with
     * Utils.getDate, and updateAlarmTimes uses it as the key for stored reminders.
     */
    public String startTime = "";
    public String endTime = "";
    /**
     * These hold the most recent alarm scheduled by setNotificationReminder.
     */
    public AlarmManager alarmManager;
    public PendingIntent pendingIntent;



    /**
     * Only stores its inputs; every card-derived field stays empty until initData is called.
     */
    public ReminderListener(Context mContext, Card card, int position) {
        this.mContext = mContext;
        this.card = card;
        this.position = position;
    }

    /**
     * Each card section is null-checked, so a missing display or target leaves the matching fields
     * at their empty-string defaults. Times, id and content type are set only when page attributes
     * exist.
     */
    public void initData() {
        if (card != null) {
            if (card.getDisplay() != null) {
                programTitle = card.getDisplay().getTitle();
            }
            if (card.getTarget() != null) {
                targetPath = card.getTarget().getPath();
            }
            if (card.getTarget() != null && card.getTarget().getPageAttributes() != null) {
                startTime = card.getTarget().getPageAttributes().getStartTime();
                endTime = card.getTarget().getPageAttributes().getEndTime();
                programId = card.getTarget().getPageAttributes().getId();
                contentType = ContentTypeResolver.getContentType(card);

                // Both raw times are reformatted after reading, and this is the form that
                // Utils.getDate later parses in the popup.
                startTime = Utils.getDateString(startTime);
                endTime = Utils.getDateString(endTime);
            }
        }

    }

    /**
     * Schedules one alarm for date. Empty success and failure texts fall back to defaults. A null
     * date shows an error toast and returns. A date not after now shows the failure text, and a
     * future date sets an exact wake-up alarm and shows the success text.
     */
    public void setNotificationReminder(Context context, String title, String target_path, String _id, Date date, String message, String content_type, String reminderSuccessMessage, String reminderFaliuremsg) {

        // The default success text uses Utils.getTimeHHMM of the target date.
        String reminderText = "Successfully Program Scheduled at " + Utils.getTimeHHMM(date);
        if (TextUtils.isEmpty(reminderSuccessMessage)) {
            reminderSuccessMessage = reminderText;
        }

        if (TextUtils.isEmpty(reminderFaliuremsg)) {
            reminderFaliuremsg = "Failed to scheduled";
        }
        // Taken once as "now"; a date equal to this instant fails the before check and counts as
        // past.
        Date cDate = new Date();

        if (null == date) {
            if (!TextUtils.isEmpty("something went wrong")) {
                showToastNotification("something went wrong");
            }
            return;
        }
        if (cDate.before(date)) {
            Calendar mcurrentTime = Calendar.getInstance();

            // Setting the calendar to date makes when equal to date.getTime(); the time zone
            // changes field values but not epoch milliseconds.
            mcurrentTime.setTimeZone(TimeZone.getDefault());
            mcurrentTime.setTime(date);

            // ReminderReceiver drops the broadcast unless the _id extra is non-empty, so _id
            // decides whether a notification appears.
            Intent intent = new Intent(mContext, ReminderReceiver.class);

            if (!TextUtils.isEmpty(content_type)) {
                intent.putExtra("content_type", content_type);
            }
            intent.putExtra("title", title);
            intent.putExtra("notification_message", message);
            intent.putExtra("_id", _id);
            intent.putExtra("target_path", target_path);


            long when = mcurrentTime.getTimeInMillis();

            // The time-based data URI and the request code (int) when keep intents for different
            // times distinct, so a new reminder does not replace an earlier one. The cast keeps
            // only the low 32 bits of the millisecond value.
            intent.setData(Uri.parse("alarm://" + when));
            pendingIntent = PendingIntent.getBroadcast(mContext,
                    (int) when, intent, PendingIntent.FLAG_IMMUTABLE | 2);
            alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm fires.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, when, pendingIntent);

            if (!TextUtils.isEmpty(reminderSuccessMessage)) {
                String choosenTime = Utils.getTimeHH_AM(date);
                // @time@ is replaced by Utils.getTimeHH_AM of the date. Then every lowercase "am"
                // and "pm" anywhere in the message is uppercased.
                if (reminderSuccessMessage.contains("@time@")) {
                    reminderSuccessMessage = reminderSuccessMessage.replace("@time@", choosenTime);
                    reminderSuccessMessage = reminderSuccessMessage.replace("am", "AM");
                    reminderSuccessMessage = reminderSuccessMessage.replace("pm", "PM");

                }
                showToastNotification(reminderSuccessMessage);

            } else {
                showToastNotification("Reminder Set - The program is scheduled at " + Utils.getTimeHHMM(date));
            }


        } else {
            // Reached when the date is not in the future; by this point the failure text is never
            // empty because of the default above.
            if (!TextUtils.isEmpty(reminderFaliuremsg)) {
                showToastNotification(reminderFaliuremsg);
            }
        }
    }

    /**
     * Requires initData to have run and card.getDisplay() to be non-null, since this method parses
     * startTime and reads the display image directly. The dialog spans the full width over a
     * transparent background.
     */
    public void showSetReminderPopup() {
        final Dialog setReminderDialog = new Dialog(mContext);
        setReminderDialog.setContentView(R.layout.reminder_popup);
        setReminderDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setReminderDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView imageView = (ImageView) setReminderDialog.findViewById(R.id.iv_Thumbnail);
        ImageView closeReminder = (ImageView) setReminderDialog.findViewById(R.id.iv_remove);
        final ImageView iv_RepeatForTheShow = (ImageView) setReminderDialog.findViewById(R.id.iv_RepeatForTheShow);
        final LinearLayout ll_ReminderTime = (LinearLayout) setReminderDialog.findViewById(R.id.ll_ReminderTime);
        LinearLayout ll_RepeatForTheShow = (LinearLayout) setReminderDialog.findViewById(R.id.ll_RepeatForTheShow);
        final TimePicker tp_ReminderTime = (TimePicker) setReminderDialog.findViewById(R.id.tp_ReminderTime);

        TextView tv_Title = (TextView) setReminderDialog.findViewById(R.id.tv_Title);
        TextView tv_ReminderDay = (TextView) setReminderDialog.findViewById(R.id.tv_ReminderDay);
        TextView tv_ProgramTime = (TextView) setReminderDialog.findViewById(R.id.tv_ProgramTime);
        final TextView tv_ReminderTime = (TextView) setReminderDialog.findViewById(R.id.tv_ReminderTime);

        TextView tv_SetTimeReminder = (TextView) setReminderDialog.findViewById(R.id.tv_SetTimeReminder);
        Button clickme = (Button) setReminderDialog.findViewById(R.id.btn_SetReminder);


        tv_Title.setText(programTitle);
        tv_ProgramTime.setText(Utils.getTimeHH_AM(Utils.getDate(startTime)));
        tv_ReminderDay.setText(Utils.getFormatedDate(Utils.getDate(startTime)));
        // Program time, day and default reminder time all come from startTime. The default
        // reminder is half an hour earlier, so a 20:00 start suggests 19:30.
        tv_ReminderTime.setText(Utils.getTimeHH_AM(Utils.subtractHalfAnHour(Utils.getDate(startTime))));

        tp_ReminderTime.setIs24HourView(false);

        closeReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setReminderDialog.dismiss();
            }
        });
        tv_SetTimeReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked time must lie between now and the program start
                if (Build.VERSION.SDK_INT >= 23 ) {
                    // Both times become milliseconds since midnight, so only hour and minute
                    // count. For example, 19:30 gives 68,400,000 + 1,800,000 = 70,200,000. The
                    // calendar day plays no part.
                    long setTime = TimeUnit.HOURS.toMillis(tp_ReminderTime.getHour()) + TimeUnit.MINUTES.toMillis(tp_ReminderTime.getMinute());
                    long cTime = TimeUnit.HOURS.toMillis(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) + TimeUnit.MINUTES.toMillis(Calendar.getInstance().get(Calendar.MINUTE));

                    // A time equal to the current minute passes this check.
                    if (setTime >= cTime) {
                        long withHours = TimeUnit.HOURS.toMillis(tp_ReminderTime.getHour());
                        long pickedTime = withHours + TimeUnit.MINUTES.toMillis(tp_ReminderTime.getMinute());
                        // The program start is reduced the same way, and a picked time equal to
                        // the start is accepted.
                        long programStartWithHours = TimeUnit.HOURS.toMillis(Utils.getCalenderFromDate(Utils.getDate(startTime)).get(Calendar.HOUR_OF_DAY));
                        long finalTime = programStartWithHours + TimeUnit.MINUTES.toMillis(Utils.getCalenderFromDate(Utils.getDate(startTime)).get(Calendar.MINUTE));
                        if (pickedTime > finalTime) {
                            showToastNotification("Please select Appropriate time less than the Program time");
                        } else {
                            // Only updates the label and hides the picker row; nothing is
                            // scheduled until btn_SetReminder is pressed.
                            tv_ReminderTime.setText(Utils.setTime(tp_ReminderTime.getHour(), tp_ReminderTime.getMinute()));
                            ll_ReminderTime.setVisibility(View.GONE);
                            tv_ReminderTime.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToastNotification("Please select Appropriate time greater than the current time");
                    }

                } else {
                    // Runs the same checks through getCurrentHour and getCurrentMinute, the
                    // accessors available below API 23.
                    long setTime = TimeUnit.HOURS.toMillis(tp_ReminderTime.getCurrentHour()) + TimeUnit.MINUTES.toMillis(tp_ReminderTime.getCurrentMinute());
                    long cTime = TimeUnit.HOURS.toMillis(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) + TimeUnit.MINUTES.toMillis(Calendar.getInstance().get(Calendar.MINUTE));

                    if (setTime >= cTime) {
                        long withHours = TimeUnit.HOURS.toMillis(tp_ReminderTime.getCurrentHour());
                        long pickedTime = withHours + TimeUnit.MINUTES.toMillis(tp_ReminderTime.getCurrentMinute());
                        long programStartWithHours = TimeUnit.HOURS.toMillis(Utils.getCalenderFromDate(Utils.getDate(startTime)).get(Calendar.HOUR_OF_DAY));
                        long finalTime = programStartWithHours + TimeUnit.MINUTES.toMillis(Utils.getCalenderFromDate(Utils.getDate(startTime)).get(Calendar.MINUTE));
                        if (pickedTime > finalTime) {
                            showToastNotification("Please select Appropriate time less than the Program time");
                        } else {
                            tv_ReminderTime.setText(Utils.setTime(tp_ReminderTime.getCurrentHour(), tp_ReminderTime.getCurrentMinute()));
                            ll_ReminderTime.setVisibility(View.GONE);
                            tv_ReminderTime.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToastNotification("Please select Appropriate time greater than the current time");
                    }
                }
            }
        });

        if (null != card.getDisplay().getImageUrl()) {
            // The URL is resolved to an absolute path through APIUtils before Glide loads it.
            Glide.with(mContext).load(APIUtils.getAbsoluteImagePath(mContext, card.getDisplay().getImageUrl())).into(imageView);
        }

        ll_RepeatForTheShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state is read back from the shown drawable's constant state instead
                // of a stored flag, and each tap flips the icon.
                if (iv_RepeatForTheShow.getDrawable().getConstantState() == mContext.getResources().getDrawable(R.drawable.uncheck_reminder).getConstantState()) {
                    iv_RepeatForTheShow.setImageResource(R.drawable.check_reminder);
                } else {
                    iv_RepeatForTheShow.setImageResource(R.drawable.uncheck_reminder);
                }
            }
        });

        clickme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds today's date at the picked hour and minute with seconds cleared, so a
                // time earlier than now lands in the past.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, tp_ReminderTime.getCurrentHour());
                cal.set(Calendar.MINUTE, tp_ReminderTime.getCurrentMinute());
                cal.set(Calendar.SECOND, 0);
                //Update alarms times with new time.
                if (new Date().before(cal.getTime())) {
                    // Passing false replaces this program's stored entry with a fresh one carrying
                    // the current startTime.
                    updateAlarmTimes(card, false);
                }
                // Null messages make setNotificationReminder use its default texts; a past time
                // produces the failure toast and sets no alarm.
                setNotificationReminder(mContext, programTitle, targetPath, programId, cal.getTime(), "Watch Now", contentType, null, null);

            }
        });
        setReminderDialog.show();
    }

      /**
       * Reads the stored reminder JSON, removes entries, caps the list, optionally appends this
       * program and writes the whole list back. With isRemovedTime true it removes every entry
       * whose start has passed. With false it removes the first entry matching startTime and
       * appends a new one. Any exception, such as malformed JSON, skips the write and leaves the
       * stored value as it was.
       */
      public void updateAlarmTimes(Card card, boolean isRemovedTime) {
        String alarmTimes = Preferences.instance(mContext).getPrefAlreadySetReminderTimes();
        try {
            // Starting from an empty list means a first run with nothing stored still saves a
            // one-entry list.
            AlarmsSetData alarmsSetData = new AlarmsSetData();
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(alarmTimes)) {
                alarmsSetData = gson.fromJson(alarmTimes, AlarmsSetData.class);
                Iterator<AlarmData> iterator = alarmsSetData.results.iterator();
                while (iterator.hasNext()) {
                    AlarmData result = iterator.next();
                    // When cleaning up, drop reminders whose start time has already passed;
                    // otherwise drop the existing entry for the current program's start time
                    if (isRemovedTime) {
                        Date savedDate = Utils.getDate(result.startDate);
                        Date currentDate = new Date();
                        if (savedDate.before(currentDate)) {
                            iterator.remove();
                        }
                    } else {
                        if (null == startTime) {
                            break;
                        }
                        // Matching ignores case and stops at the first hit, so any duplicate
                        // entries after it remain.
                        if (result.startDate.equalsIgnoreCase(startTime)) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }

            // Limit the number of stored reminders
            if (alarmsSetData.results != null && alarmsSetData.results.size() > 45) {
                // Removes only the oldest entry: 46 stored entries become 45, and the append makes
                // 46 again, so the list settles at 46.
                alarmsSetData.results.remove(0);
            }
            // Appends only on the non-cleanup path and only when the display title is present; the
            // stored values come from initData.
            if (!isRemovedTime && startTime != null && this.card.getDisplay().getTitle() != null) {
                AlarmData data = new AlarmData();
                data.startDate = startTime;
                data.title = programTitle;
                data._id = programId;
                alarmsSetData.results.add(data);
            }
            // The full list is serialized and overwrites the previous preference value.
            String toBeSaved = gson.toJson(alarmsSetData);
            Preferences.instance(mContext).setPrefAlreadySetReminderTimes(toBeSaved);
        } catch (Exception e) {

        }
    }

    public void showToastNotification(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }



}
