package com.evberen.ott.epg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.google.common.collect.Maps;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.epg.misc.EPGUtil;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.DateHelper;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.EPG;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.UserPrograms;
import com.evberen.ottsdk.model.user.Configs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * Custom view for rendering an timeline grid with channel overview.<br/>
 * Based on the Android Scroller class.
 */
public class EPGView extends ViewGroup {
    /**
     * The maximum time difference that the user can scroll back from the current
     * time.
     */
    public static int DAYS_BACK_MILLIS = 96 * 60 * 60 * 1000;
    /**
     * 96 * 60 * 60 * 500 = 172,800,000 ms, i.e. 48 hours forward, while DAYS_BACK_MILLIS is
     * 345,600,000 ms, i.e. 96 hours back. Both are static, so changing them affects every EPGView
     * instance.
     */
    public static int DAYS_FORWARD_MILLIS = 96 * 60 * 60 * 500;
    /**
     * The duration of one hour in milliseconds.
     */
    private static final long HOUR_IN_MILLIS = 60 * 60 * 1000;
    /**
     * The duration of half an hour in milliseconds.
     */
    private static final long HALF_HOUR_IN_MILLIS = HOUR_IN_MILLIS / 2;
    /**
     * Log tag
     */
    @SuppressWarnings("unused")
    public final String TAG = getClass().getSimpleName();
    public int vertical_scroll_offset = 0;
    private Context mContext;
    private EPGClickListener mClickListener;
    private boolean goLiveActive = false;
    public boolean isGoLiveToolTipShown = true;
    private String recordButtonText = "";
    private String program_not_available = "";
    private String recordStopButtonText = "";
    private String recordText = "";
    private String recordedText = "";
    private String recordingText = "";
    private String recordScheduledText = "";
    private String enableNdvr = "false";
    private boolean drawingEventsInProgress = false;
    private EPGData epgData = null;
    private HashMap<Integer, List<UserPrograms.UserEpgProgram>> userEPGData = new HashMap<Integer, List<UserPrograms.UserEpgProgram>>();
    /**
     * The width of the view in pixels
     */
    private int mWidthInPixels = 100;
    /**
     * The current rectangle to draw.
     */
    private final Rect mDrawingRect;
    /**
     * The current rectangle clip.
     */
    private final Rect mClipRect;
    /**
     * Measuring rectangle that can be reused
     */
    private final Rect mMeasuringRect;
    /**
     * Paint object to draw all text and images
     */
    private final Paint mPaint;
    /**
     * Paint object to draw all background stroke around all text and images
     */
    private final Paint mBorderPaint;
    /**
     * Paint object for painting shadows
     */
    private final Paint mShadowPaint;
    private final Paint mRecordPaint;
    private final Paint mStrokePaint;
    public Typeface mRecTypeFace;
    public Typeface eventTextTypeFace;
    private final GestureDetector mGestureDetector;
    private final Map<String, Bitmap> mChannelImageCache;
    private final Map<String, BaseTarget> mChannelImageTargetCache;
    public final Scroller mScroller;
    /**
     * The lower bound of the current time view port
     */
    private long mTimeLowerBoundary;
    /**
     * The upper bound of the current time view port
     */
    private long mTimeUpperBoundary;
    private long mMillisPerPixel;
    private long mTimeOffset;
    /**
     * The maximum allowed value for {@link EPGView#getScrollX()}
     */
    private int mMaxHorizontalScroll;
    /**
     * The maximum allowed value for {@link EPGView#getScrollY()}
     */
    private int mMaxVerticalScroll;
    private int mLoadMoreScroll;
    /**
     * The background color of the timebar (the top most part of the EPG view)
     */
    private final int mEPGTimeBarBackground;
    /**
     * The background color of this EPGView...
     */
    private final int mEPGBackground;
    /**
     * The lareral magrin of the go live button (in pixels)
     */
    private final int mGoLiveButtonMargin;
    /**
     * The left margin of the go live button (in pixels)
     */
    private final int mGoLiveButtonMarginLeft;
    /**
     * The width of the go live button in pixels
     */
    private final int mGoLiveButtonWidth;
    /**
     * The margin of the channel layout surrounding it
     */
    private final int mChannelLayoutMargin;
    /**
     * The padding of the channel layout (including the image)
     */
    private final int mChannelLayoutPadding;
    /**
     * The height of the channel layout
     */
    private final int mChannelLayoutHeight;
    /**
     * The width of the channel layout
     */
    private final int mChannelLayoutWidth;
    /**
     * The background of the layout the channel logo and number is drawn on top
     * of.
     */
    private final int mChannelLayoutBackground;
    /**
     * The background of the layout events are drawn on top of.
     */
    private final int mEventLayoutBackground;
    /**
     * The background of the layout current programs events are drawn on top of.
     */
    private final int mEventLayoutBackgroundCurrent;
    /**
     * The background of the layout non-playable events are drawn on top of.
     */
    private final int mEventLayoutNonPlayableBackground;
    /**
     * The color of the text for all future program events
     */
    private final int mEventLayoutFutureProgramTextColor;
    /**
     * The color of the text for all event layouts
     */
    private final int mEventLayoutTextColor;
    /**
     * The grey color of the text for program not available events
     */
    private final int mEventLayoutGreyTextColor;
    /**
     * The text size the title of the event is drawn in.
     */
    private final int mEventLayoutTextSize;
    /**
     * The text size of the record popup.
     */
    private final int mEventPopupTextSize;
    /**
     * The radius of the circle to be displayed on every record marked events
     */

    private int circleRadius;
    /**
     * The size of the margin to be placed inside and outside the circle
     */
    private int circleMargin;

    /**
     * The height of the time bar head in pixels
     */
    private final int mTimeBarHeadHeight;
    /**
     * The width of the time bar head in pixels
     */
    private final int mTimeBarHeadWidth;
    /**
     * The text size of the time bar head text
     */
    private final int mTimeBarHeadTextSize;
    /**
     * The height of the time bar (i.e. the part with actually just the times
     * drawn on it) in pixels
     */
    private final int mTimeBarHeight;
    /**
     * The size of the time bar text in pixels
     */
    private final int mTimeBarTextSize;
    /**
     * The width of the line, streching the complete height of the EPGView.
     */
    private final int mTimeBarLineWidth;
    /**
     * The color of the divider for time text
     */
    private final int mTimeBarDividerColor;
    private final int mDateDividerColor;
    /**
     * The color of the line indicating the current time.
     */
    private final int mTimeBarLineColor;
    /**
     * The color of the now live head text.
     */
    private final int mTimeBarNowLiveColor;
    private final int mTimeBarGoLiveColorActive;
    private final int mTimeBarGoLiveColorInActive;
    private final int mRecordedEventColor;
    /**
     * The size of the epg reset button.
     */
    private final int mResetButtonSize;
    /**
     * The insets of the reset button.
     */
    private final int mResetButtonMargin;
    /**
     * Bitmap for the reset button
     */
    private final Bitmap mResetButtonIcon;
    private TextPaint mTextPaint;
    private EPGView linkedEpgView;

    private int selectedDayOffset;
    public EPGView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor.
     */
    public EPGView(final Context context, final AttributeSet attrs,
                   final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroup skips onDraw by default. Without this call nothing in the grid would be drawn.
        setWillNotDraw(false);
        // Set the width to the screen width in case the application is
        // initialized with 0
        if (mWidthInPixels < 100) {
            mWidthInPixels = getResources().getDisplayMetrics().widthPixels;
        }
        // Initialize time and channel offsets
        resetBoundaries();

        mDrawingRect = new Rect();
        mClipRect = new Rect();
        mMeasuringRect = new Rect();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRecordPaint = new Paint();
        mStrokePaint = new Paint();

        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(2);
        mStrokePaint.setColor(getResources().getColor(R.color.epg_event_strokecolor));
        mRecordPaint.setTypeface(mRecTypeFace = ResourcesCompat.getFont(getContext(), R.font.font_style_gotham_bold));
        mPaint.setTypeface(eventTextTypeFace = ResourcesCompat.getFont(getContext(), R.font.font_style_gotham_regular));
        mGestureDetector = new GestureDetector(context, new OnGestureListener());
        mChannelImageCache = Maps.newHashMap();
        mChannelImageTargetCache = Maps.newHashMap();
        mScroller = new Scroller(context);
        // Higher friction than the platform default, so flings slow down sooner.
        mScroller.setFriction(0.2f);

        mEPGTimeBarBackground = getResources().getColor(R.color.epg_timebar_background);
        mEPGBackground = getResources().getColor(R.color.epg_background);
        mGoLiveButtonMargin = getResources().getDimensionPixelSize(R.dimen.epg_golive_button_margin);
        mGoLiveButtonMarginLeft = getResources().getDimensionPixelSize(R.dimen.epg_golive_button_margin_left);
        mGoLiveButtonWidth = getResources().getDimensionPixelSize(R.dimen.epg_golive_button_width);
        mChannelLayoutMargin = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_margin);
        mChannelLayoutPadding = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_padding);
        mChannelLayoutHeight = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_height);
        mChannelLayoutWidth = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_width);
        mChannelLayoutBackground = getResources().getColor(R.color.epg_channel_layout_background);
        mEventLayoutBackground = getResources().getColor(R.color.epg_event_layout_background_current);
        mEventLayoutBackgroundCurrent = getResources().getColor(R.color.epg_event_layout_background_current);
        mEventLayoutNonPlayableBackground = getResources().getColor(R.color.epg_golive_inactive_bgcolor);
        mEventLayoutFutureProgramTextColor = getResources().getColor(R.color.epg_event_future_program_text);
        mEventLayoutTextColor = getResources().getColor(R.color.epg_event_layout_text);
        mEventLayoutGreyTextColor = getResources().getColor(R.color.epg_event_layout_grey_text);
        mEventLayoutTextSize = getResources().getDimensionPixelSize(R.dimen.epg_event_layout_text);
        mEventPopupTextSize = getResources().getDimensionPixelSize(R.dimen.epg_event_record_popup_text);
        circleRadius = getResources().getDimensionPixelSize(R.dimen.epgcircleradius);
        circleMargin = getResources().getDimensionPixelSize(R.dimen.epgcirclemargin);
        mTimeBarHeadHeight = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_head_height);
        mTimeBarHeadWidth = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_head_width);
        mTimeBarHeadTextSize = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_head_text_size);
        mTimeBarHeight = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_height);
        mTimeBarTextSize = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_text);
        mTimeBarLineWidth = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_line_width);
        mTimeBarDividerColor = getResources().getColor(R.color.epg_date_tab_divider_color);
        mDateDividerColor = getResources().getColor(R.color.epg_date_tab_divider_color);
        mTimeBarLineColor = getResources().getColor(R.color.epg_time_bar);
        mTimeBarNowLiveColor = getResources().getColor(R.color.epg_now_head_background);
        mTimeBarGoLiveColorActive = getResources().getColor(R.color.epg_golive_active_bgcolor);
        mTimeBarGoLiveColorInActive = getResources().getColor(R.color.epg_golive_inactive_bgcolor);
        mRecordedEventColor = getResources().getColor(R.color.sea_green);
        program_not_available = getResources().getString(R.string.program_not_available);
        mResetButtonSize = getResources().getDimensionPixelSize(R.dimen.epg_reset_button_size);
        mResetButtonMargin = getResources().getDimensionPixelSize(R.dimen.epg_reset_button_margin);
        recordText = getResources().getString(R.string.record);

        // 31: recording in progress, 30: recording completed, 32: recording scheduled
        recordingText = UiUtils.getRecordConfigTexts(context, 31);
        recordedText =  UiUtils.getRecordConfigTexts(context, 30);
        recordScheduledText =  UiUtils.getRecordConfigTexts(context, 32);

        if(recordingText ==null)
            recordingText="REC";

        if(recordedText==null)
            recordedText="REC";

        if(recordScheduledText==null)
            recordScheduledText="Recording scheduled";

        recordScheduledText="REC";

        Configs configurations =  APIUtils.getUtilAppConfigurations(context.getApplicationContext());
        if(configurations!=null)
        {
            enableNdvr = configurations.getEnableNdvr();
        }

        /** Buttons **/
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = mResetButtonSize;
        options.outHeight = mResetButtonSize;
        mResetButtonIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_favourite_active, options);
        mTextPaint = new TextPaint();

        /** Border Paint **/
        mBorderPaint.setColor(mTimeBarLineColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mChannelLayoutMargin);
    }

    /**
     * Calculate rectangle area for list of channels
     *
     * @return The rectangle area that can be clicked for the channel list
     */
    private Rect calculateChannelsHitArea() {
        // Writes into the shared mMeasuringRect. The returned rect is only valid until the next
        // calculate*HitArea or text measurement call.
        mMeasuringRect.top = mTimeBarHeight;
        final int channelCount = epgData.getChannelCount();
        if (mChannelLayoutHeight * channelCount + mChannelLayoutMargin
                * channelCount >= getHeight()) {
            mMeasuringRect.bottom = getHeight();
        } else {
            mMeasuringRect.bottom = (mChannelLayoutHeight + mChannelLayoutMargin)
                    * channelCount;
        }
        mMeasuringRect.left = 0;
        mMeasuringRect.right = mChannelLayoutWidth;
        return mMeasuringRect;
    }

    /**
     * Calculate rectangle area for go live button
     *
     * @return The rectangle area that can be clicked for go live
     */
    private Rect calculateGoLiveButtonHitArea() {
        mMeasuringRect.left = getScrollX() + mGoLiveButtonMarginLeft;
        mMeasuringRect.top = getScrollY() + mGoLiveButtonMargin;
        mMeasuringRect.right = getScrollX() + mChannelLayoutWidth - mGoLiveButtonMarginLeft;
        mMeasuringRect.bottom = mMeasuringRect.top + mTimeBarHeight
                - mGoLiveButtonMargin - mGoLiveButtonMargin;
        return mMeasuringRect;
    }

    /**
     * Calculate maximum vertical scroll position to keep bottom aligned
     */
    private void calculateMaxVerticalScroll() {
        int bottomEdge = 0;
        if (epgData == null) {
            bottomEdge = 0;
        } else {

            bottomEdge = getTopFrom(epgData.getChannelCount() + vertical_scroll_offset)
                    + mChannelLayoutHeight;
        }
        // mMaxVerticalScroll counts vertical_scroll_offset extra rows past the loaded channels, so
        // the user can scroll beyond the last channel into room for channels loaded next.
        mMaxVerticalScroll = bottomEdge < getHeight() ? 0 : (bottomEdge - getHeight());

        if (epgData == null) {
            bottomEdge = 0;
        } else {
            bottomEdge = getTopFrom(epgData.getChannelCount())
                    + mChannelLayoutHeight;
        }
        // mLoadMoreScroll uses only the loaded channel count. In onScroll, passing it triggers
        // loadMore.
        mLoadMoreScroll = bottomEdge < getHeight() ? 0 : (bottomEdge - getHeight());
    }

    /**
     * Calculate the area of the epg variable which can be clicked.
     *
     * @return The rectangle area that can be clicked for the list of programs.
     */
    private Rect calculateProgramsHitArea() {
        mMeasuringRect.top = mTimeBarHeight;
        final int channelCount = epgData.getChannelCount();
        if (mChannelLayoutHeight * channelCount + mChannelLayoutMargin
                * channelCount >= getHeight()) {
            mMeasuringRect.bottom = mTimeBarHeight + getHeight();
        } else {
            mMeasuringRect.bottom = mTimeBarHeight
                    + (mChannelLayoutHeight + mChannelLayoutMargin)
                    * channelCount;
        }
        mMeasuringRect.left = mChannelLayoutWidth;
        mMeasuringRect.right = getWidth();
        return mMeasuringRect;
    }

    /**
     * Draw a channel item in the channel list section of the EPG.
     *
     * @param canvas          The canvas to draw on.
     * @param channelPosition The position of the channel to draw.
     * @param drawingRect     The coordinates to draw at.
     */
    private void drawChannelItem(final Canvas canvas,
                                 final int channelPosition, final Rect drawingRect) {
        // Set the channel layout dimensions.
        drawingRect.left = getScrollX();
        drawingRect.top = getTopFrom(channelPosition);
        drawingRect.right = drawingRect.left + mChannelLayoutWidth;
        drawingRect.bottom = drawingRect.top + mChannelLayoutHeight;
        // Draw the channel layout background.
        mPaint.setColor(mChannelLayoutBackground);
        //channel title shadow
        mShadowPaint.setColor(Color.BLACK);
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setStrokeWidth(2.0f);
        mShadowPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(drawingRect, mPaint);
        // Draw the channel logo
        final EPGUserChannels channels = ((FusionViliteMainActivity) mContext).getSavedEPGChannelsList();

        // mContext must be the activity set by setActivityContext, since it is cast to
        // FusionViliteMainActivity. Positions past the saved channel list draw only the
        // background.
        if (channels == null || channels.getData() == null
                || channelPosition >= channels.getData().size()) {
            return;
        }

        final String imageURL = APIUtils.getAbsoluteImagePath(mContext.getApplicationContext(), channels.getData().get(
                channelPosition).getDisplay().getImageUrl());
        if (mChannelImageCache.containsKey(imageURL)) {
            final Bitmap bitmap = mChannelImageCache.get(imageURL);
            final Rect logoRect = getDrawingRectForChannelImage(drawingRect,
                    bitmap);
            canvas.drawBitmap(bitmap, null, logoRect, null);
        } else {
            final int minimumValue = Math.min(mChannelLayoutHeight,
                    mChannelLayoutWidth);
            if (!mChannelImageTargetCache.containsKey(imageURL)) {
                // At most one pending Glide target per URL, so repeated draws do not start
                // duplicate loads. When the bitmap arrives it is cached, the view redrawn and the
                // target dropped.
                mChannelImageTargetCache.put(imageURL, new BaseTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> glideAnimation) {
                        mChannelImageCache.put(imageURL, bitmap);
                        redraw();
                        mChannelImageTargetCache.remove(imageURL);
                    }

                    @Override
                    public void getSize(@NonNull SizeReadyCallback cb) {
                        // Requests the image at its original size. The loadImageInto call below
                        // passes the logo size separately.
                        cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
                    }

                    @Override
                    public void removeCallback(@NonNull SizeReadyCallback cb) {

                    }
                });
                EPGUtil.loadImageInto(getContext(), imageURL, minimumValue, minimumValue,
                        mChannelImageTargetCache.get(imageURL));
            }
        }
    }

    /**
     * Draw the channel list section of the EPG.
     *
     * @param canvas      The canvas to draw on.
     * @param drawingRect The coordinates to draw at.
     */
    private void drawChannelListItems(final Canvas canvas,
                                      final Rect drawingRect) {
        // Set the area occupied by the channel list.
        mMeasuringRect.left = getScrollX();
        mMeasuringRect.top = getScrollY();
        mMeasuringRect.right = drawingRect.left + mChannelLayoutWidth;
        mMeasuringRect.bottom = mMeasuringRect.top + getHeight();
        // Fill in the background of the channel list section.
        mPaint.setColor(mEPGBackground);
        canvas.drawRect(mMeasuringRect, mPaint);
        // Calculate the channels to render based on y-offset of the view.
        final int start = getFirstVisibleChannelPosition();
        final int end = getLastVisibleChannelPosition();
        // Draw the channels to channel list area.
        for (int i = start; i <= end; i++) {
            drawChannelItem(canvas, i, drawingRect);
        }
    }

    /**
     * Draw an event in the EPG. This function draws a single event based on its
     * state and position.
     *
     * @param canvas          The canvas to draw on.
     * @param channelId       The id of the channel this event belongs to
     * @param channelPosition The channel index for this event in the channel
     *                        list
     * @param event           The event to draw
     * @param drawingRect     The rectangle to draw up on.
     */
    private void drawEvent(final Canvas canvas, final int channelId,
                           final int channelPosition, EPGProgramsData.Program event, final Rect drawingRect) {
        // Store the current system time.
        final long currentTimeMillis = getCurrentTimeInMillis();
        // Retrieve the time and state of this particular event.
        final long eventStart = getEventStartTime(event);
        final long eventEnd = getEventEndTime(event);
        // Set the rectangle to draw based on the event times.
        setEventDrawingRectangle(channelPosition, eventStart, eventEnd,
                drawingRect);

        int eventState;
        // Check if the even is in the past or future
        final boolean isFutureProgram = isFutureProgram(eventStart);
        final boolean isCurrent = !isFutureProgram && isCurrent(eventStart, eventEnd);

        if (isFutureProgram)
            eventState = 2; /* FUTURE */
        else if (isCurrent)
            eventState = 1; /* CURRENT */
        else
            eventState = 0; /* PAST */

        switch (eventState) {
            case 1:
                Rect leftRect = new Rect();
                leftRect.left = drawingRect.left;
                leftRect.top = drawingRect.top;
                leftRect.right = getXFrom(currentTimeMillis);
                leftRect.bottom = drawingRect.bottom;
                mPaint.setColor(mEventLayoutNonPlayableBackground);
                canvas.drawRect(leftRect, mPaint);

                Rect rightRect = new Rect();
                rightRect.left = getXFrom(currentTimeMillis);
                rightRect.top = drawingRect.top;
                rightRect.right = drawingRect.right;
                rightRect.bottom = drawingRect.bottom;

                mPaint.setColor(mEventLayoutBackgroundCurrent);

                canvas.drawRect(rightRect, mPaint);
                break;
            case 2:
                if( isPlayableEvent(event) ) {
                    mPaint.setColor(mEventLayoutBackground);
                    canvas.drawRect(drawingRect, mPaint);
                }
                else {
                    mPaint.setColor(mEventLayoutBackground);
                    canvas.drawRect(drawingRect, mPaint);
                }
                break;
            default:
                mPaint.setColor(mEventLayoutBackground);
                canvas.drawRect(drawingRect, mPaint);
                break;
        }

        //Before changing drawing co-ordinates store this

        String recordText = getrecordtextCustom(event, channelId);
        String titleText = event.getDisplay().getTitle();
        // The badge is drawn only when the event id matches a user program on this channel and the
        // block is not the "program not available" placeholder.
        if (recordText != null && recordText.trim().length() != 0 && !titleText.equalsIgnoreCase(program_not_available)) {
            final Paint.FontMetrics fm = new Paint.FontMetrics();
            String recordingScheduledText = " " + recordScheduledText;
            boolean isFuture = isFutureProgram(event);
            boolean isCurrent2 = isCurrent(event);
            mRecordPaint.setTextSize(circleMargin*2);
            mRecordPaint.getFontMetrics(fm);
            // The badge width follows the measured label plus five circle radii, leaving room for
            // the dot at 2.5 radii and the text starting at 3 radii.
            final Rect recBound = new Rect(drawingRect.left + circleRadius, drawingRect.top + circleRadius,
                    (int) (drawingRect.left + mRecordPaint.measureText(recordingScheduledText) + 5 * circleRadius),
                    drawingRect.top + circleRadius * 3 + circleMargin * 2);

            final RectF rectF = new RectF(recBound);

            // Past recorded events get an outlined badge. Current and future ones get a filled red
            // badge.
            if(!isFuture && !isCurrent2) {
                Paint mWhiteLinePaint = new Paint();
                mWhiteLinePaint.setStyle(Paint.Style.STROKE);
                mWhiteLinePaint.setColor(getResources().getColor(R.color.white70));
                mWhiteLinePaint.setAntiAlias(true);
                mWhiteLinePaint.setDither(true);
                canvas.drawRoundRect(rectF, 2f, 2f, mWhiteLinePaint);

                rectF.inset(mTimeBarLineWidth / 3, mTimeBarLineWidth / 3);

                mRecordPaint.setColor(Color.WHITE);
                //Draw REC
                canvas.drawText(recordingScheduledText, drawingRect.left + circleRadius * 3,
                        (float) (drawingRect.top + circleMargin * 2 + 1.5 * circleRadius), mRecordPaint);

                mPaint.setColor(mTimeBarLineColor);
                mPaint.setStyle(Paint.Style.FILL);
                //Draw inner cirle or REC
                canvas.drawCircle(drawingRect.left + circleRadius * 2.5f, (recBound.top + recBound.bottom) / 2, circleRadius / 2,
                        mPaint);
            } else {
                mRecordPaint.setColor(Color.RED);
                canvas.drawRoundRect(rectF, 2f, 2f, mRecordPaint);
                mRecordPaint.setColor(Color.WHITE);
                //Draw REC
                canvas.drawText(recordingScheduledText, drawingRect.left + circleRadius * 3,
                        (float) (drawingRect.top + circleMargin * 2 + 1.5 * circleRadius), mRecordPaint);

                mPaint.setColor(mEventLayoutTextColor);
                mPaint.setStyle(Paint.Style.FILL);
                //Draw inner cirle or REC
                canvas.drawCircle(drawingRect.left + circleRadius * 2.5f, (recBound.top + recBound.bottom) / 2, circleRadius / 2,
                        mPaint);

            }
        }

        // Prepare the title and paint variable.
        drawingRect.left += mChannelLayoutPadding;
        drawingRect.right -= mChannelLayoutPadding;

        // isCurrent is already false for future events, so only the running event gets
        // mEventLayoutTextColor. Past and future titles share the future colour.
        if(isFutureProgram || !isCurrent){
            mPaint.setColor(mEventLayoutFutureProgramTextColor);
            mTextPaint.setColor(mEventLayoutFutureProgramTextColor);
        } else {
            mPaint.setColor(mEventLayoutTextColor);
            mTextPaint.setColor(mEventLayoutTextColor);
        }

        mPaint.setTextSize(mEventLayoutTextSize);
        if (titleText != null) {
            if (titleText.equalsIgnoreCase(program_not_available)) {
                mTextPaint.setColor(mEventLayoutGreyTextColor);
            }
            mTextPaint.getTextBounds(titleText, 0, titleText.length(), mMeasuringRect);

            mTextPaint.setTextSize(mEventLayoutTextSize);
            // Moves top to a baseline that centers the text vertically. A 60 px row with 20 px
            // high text gives top + 30 + 10.
            drawingRect.top += (drawingRect.bottom - drawingRect.top) / 2
                    + mMeasuringRect.height() / 2;
            // When the event starts left of the channel column, the title is shifted right so it
            // stays visible. With scrollX 1000, a 200 px column and an event x of 1100, the title
            // moves right by 100.
            if (getScrollX() + mChannelLayoutWidth > getXFrom(eventStart)) {
                drawingRect.left += getScrollX() + mChannelLayoutWidth - getXFrom(eventStart);
            }
            // The ellipsize width leaves 30 px free at the right end of the block.
            int percentWidth = drawingRect.right - drawingRect.left - 30;
            canvas.drawText(TextUtils.ellipsize((titleText), mTextPaint, percentWidth, TextUtils.TruncateAt.END).toString(), drawingRect.left, drawingRect.top, mTextPaint);
        }
    }

    /**
     * Draw a program not available block in the EPG, based on its state and
     * position.
     *
     * @param canvas          The canvas to draw on.
     * @param channelPosition The channel index for this block in the channel
     *                        list
     * @param title           The text to draw
     * @param eventStart      The start time of the block
     * @param eventEnd        The end time of the block
     * @param drawingRect     The rectangle to draw up on.
     */
    private void drawEventForProgramNotAvailable(final Canvas canvas,
                                                 final int channelPosition,
                                                 String title, long eventStart, long eventEnd, final Rect drawingRect) {
        // Store the current system time.
        final long currentTimeMillis = getCurrentTimeInMillis();
        // Set the rectangle to draw based on the event times.
        setEventDrawingRectangle(channelPosition, eventStart, eventEnd,
                drawingRect);
        int eventState ;
        // Check if the even is in the past or future

        final boolean isFutureProgram = isFutureProgram(eventStart);
        final boolean isCurrent =  !isFutureProgram ? isCurrent(eventStart, eventEnd) : false;

        if (isFutureProgram)
            eventState = 2; /* FUTURE */
        else if (isCurrent)
            eventState = 1; /* CURRENT */
        else
            eventState = 0; /* PAST */

        switch (eventState) {
            case 1:
                Rect leftRect = new Rect();
                leftRect.left = drawingRect.left;
                leftRect.top = drawingRect.top;
                leftRect.right = getXFrom(currentTimeMillis);
                leftRect.bottom = drawingRect.bottom;
                mPaint.setColor(mEventLayoutNonPlayableBackground);
                canvas.drawRect(leftRect, mPaint);
                Rect rightRect = new Rect();
                rightRect.left = getXFrom(currentTimeMillis);
                rightRect.top = drawingRect.top;
                rightRect.right = drawingRect.right;
                rightRect.bottom = drawingRect.bottom;
                mPaint.setColor(mEventLayoutBackgroundCurrent);
                canvas.drawRect(rightRect, mPaint);
                break;
            case 2:
                mPaint.setColor(mEventLayoutBackground);
                canvas.drawRect(drawingRect, mPaint);
                break;
            default:
                mPaint.setColor(mEventLayoutBackground);
                canvas.drawRect(drawingRect, mPaint);
                break;
        }
        drawingRect.left += mChannelLayoutPadding;
        drawingRect.right -= mChannelLayoutPadding;
        // Prepare the title and paint variable.
        if(isFutureProgram || !isCurrent){
            mPaint.setColor(mEventLayoutFutureProgramTextColor);
            mTextPaint.setColor(mEventLayoutFutureProgramTextColor);
        } else {
            mPaint.setColor(mEventLayoutTextColor);
            mTextPaint.setColor(mEventLayoutTextColor);
        }
        mPaint.setTextSize(mEventLayoutTextSize);
        if (title != null) {
            if(title.equalsIgnoreCase(program_not_available)){
                mTextPaint.setColor(mEventLayoutGreyTextColor);
            }
            mTextPaint.getTextBounds(title, 0, title.length(), mMeasuringRect);

            mTextPaint.setTextSize(mEventLayoutTextSize);
            drawingRect.top += (drawingRect.bottom - drawingRect.top) / 2
                    + mMeasuringRect.height() / 2;
            int percentWidth = drawingRect.right - drawingRect.left - 30;
            int leftEdge = drawingRect.left;
            // Keep the text visible when the block starts before the visible area
            if(eventStart < mTimeLowerBoundary){
                leftEdge = getXFrom(mTimeLowerBoundary);
            }
            canvas.drawText(TextUtils.ellipsize(title, mTextPaint, percentWidth, TextUtils.TruncateAt.END).toString(), leftEdge, drawingRect.top, mTextPaint);
        }
    }

    /**
     * Draw the events in their respective channels.
     *
     * @param canvas      The canvas to draw on.
     * @param drawingRect The rectangle to draw on.
     */
    private void drawEvents(final Canvas canvas, final Rect drawingRect) {

        // Guards against drawEvents being entered again while a pass is still running. The flag is
        // cleared only when the loop completes normally.
        if (drawingEventsInProgress) return;
        drawingEventsInProgress = true;
        // Calculate the channels to render based on y-offset of the view.
        final int firstChannel = getFirstVisibleChannelPosition();
        final int lastChannel = getLastVisibleChannelPosition();
        // Loop though visible channels and draw the events
        for (int channelIndex = firstChannel; channelIndex <= lastChannel; channelIndex++) {

            // Set clip area for events in the current channel (row)
            mClipRect.left = getScrollX() + mChannelLayoutWidth + mChannelLayoutMargin;
            mClipRect.top = getTopFrom(channelIndex);
            mClipRect.right = getScrollX() + getWidth();
            mClipRect.bottom = mClipRect.top + mChannelLayoutHeight;
            // Each row is clipped so that event rectangles and titles cannot spill into the
            // channel column or into the rows above and below. Every save must be matched by the
            // restore at the end of the iteration.
            canvas.save();
            canvas.clipRect(mClipRect);
            // Draw the current channel's events
            List<EPGProgramsData.Program> events = epgData.getEPGPrograms(channelIndex);
            Integer channelId = epgData.getEPGChannel(channelIndex);
            int eventCount = events.size();
            Preferences preference = Preferences.instance(mContext);
            String noProgramKey = "epgDayStartTime" + channelId;
            long noProgramStartTimeInMillis = preference.getProgramNotAvailable(noProgramKey);
            noProgramKey = "epgDayEndTime" + channelId;
            long noProgramEndTimeInMillis = preference.getProgramNotAvailable(noProgramKey);
            boolean statusForProgramNotAvailable = false;
            int programCount = 0;
            boolean overflow = false;
            // The "program not available" block, timed from the per-channel preference keys, is
            // drawn only for channels without events. The event list itself must be non-null here.
            if (eventCount <= 0) {
                programCount = drawProgramNotAvailableEvents(canvas, drawingRect, noProgramStartTimeInMillis, noProgramEndTimeInMillis, channelIndex, programCount, statusForProgramNotAvailable);
            } else {
                for (int program = 0; program < eventCount; ++program) {
                    EPGProgramsData.Program event = events.get(program);

                    final long eventStart = getEventStartTime(event);
                    final long eventEnd = getEventEndTime(event);
                    if (isEventVisible(eventStart, eventEnd)) {
                        drawEvent(canvas, channelId, channelIndex, event, drawingRect);
                        programCount++;
                        // Once four visible events have been drawn, the first invisible event ends
                        // the row. This only skips the rest correctly if each channel's events are
                        // ordered by time. With fewer than four visible events, the whole list is
                        // scanned.
                        if (programCount == 4) {
                            overflow = true;
                        }
                    } else if (overflow) {
                        break;
                    }
                }
            }
            canvas.restore();
        }

        drawingEventsInProgress = false;
    }

    /**
     * Draws the program not available block if it is visible.
     *
     * @return The program count, increased by one if the block was drawn.
     */
    private int drawProgramNotAvailableEvents(Canvas canvas, Rect drawingRect, long programStartTime, long programEndTime, int channelIndex, int programCount, boolean statusForProgramNotAvailable) {

        if (isEventVisible(programStartTime, programEndTime)) {
            drawEventForProgramNotAvailable(canvas, channelIndex, program_not_available, programStartTime, programEndTime, drawingRect);
            programCount++;
        }
        return programCount;

    }

    /**
     * Draw the time line in the EPG.
     *
     * @param canvas      The canvas to draw on.
     * @param drawingRect The coordinates to draw at.
     */
    private void drawTimeLine(final Canvas canvas, final Rect drawingRect) {
        final long date = getCurrentTimeInMillis();
        if (shouldDrawTimeLine(date)) {
            // Draw the line.
            drawingRect.left = getXFrom(date);
            // The top reuses the bottom left in drawingRect by drawTimebarBottomStroke, which is
            // just under the time bar's bottom stroke. Moving drawTimeLine before drawTimebar in
            // onDraw would change where this line starts.
            drawingRect.top = drawingRect.bottom;
            drawingRect.right = drawingRect.left + mTimeBarLineWidth;
            drawingRect.bottom = getScrollY() + getHeight();
            mPaint.setColor(mTimeBarLineColor);
            canvas.drawRect(drawingRect, mPaint);

            // Draw the line.
            drawingRect.left = getXFrom(date) + mTimeBarLineWidth;
            drawingRect.top = mTimeBarHeight + getScrollY();
            drawingRect.right = drawingRect.left;
            drawingRect.bottom = drawingRect.top + getHeight();
            mPaint.setColor(mTimeBarLineColor);
            canvas.drawRect(drawingRect, mPaint);

            // Draw the head.
            drawTimeLineHead(canvas, drawingRect);
        } else {
            // Time line is out of boundary. Only draw the header.
            // Draw timeline header on final bottom line and less
            drawingRect.left = getScrollX();
            drawingRect.top = getScrollY();
            drawingRect.right = drawingRect.left + mChannelLayoutWidth;
            drawingRect.bottom = drawingRect.top + mTimeBarHeight;

            // Draw the line.
            drawingRect.left = getScrollX() + mChannelLayoutWidth;
            drawingRect.top = mTimeBarHeight + getScrollY();
            drawingRect.right = drawingRect.left;
            drawingRect.bottom = drawingRect.top + getHeight();
            mPaint.setColor(mTimeBarLineColor);
            canvas.drawRect(drawingRect, mPaint);
        }
    }

    /**
     * Draw the time line header in the EPG.
     *
     * @param canvas      The canvas to draw on.
     * @param drawingRect The coordinates to draw at.
     */
    private void drawTimeLineHead(final Canvas canvas, final Rect drawingRect) {
        // Draw the clip head
        drawingRect.left = getXFrom(getCurrentTimeInMillis())
                - mTimeBarHeadWidth / 2;
        drawingRect.bottom = getScrollY() + mTimeBarHeight;
        drawingRect.top = drawingRect.bottom - mTimeBarHeadHeight
                - (mTimeBarHeadTextSize / 2);
        drawingRect.right = drawingRect.left + mTimeBarHeadWidth;
        // Draw the background.
        mPaint.setColor(mTimeBarLineColor);
        canvas.drawRoundRect(new RectF(drawingRect.left, drawingRect.top, drawingRect.right, drawingRect.bottom), 5, 5, mPaint);
        mPaint.setColor(mTimeBarNowLiveColor);
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_10));
        mPaint.setTextAlign(Paint.Align.CENTER);
        String nowLiveText = getResources().getString(R.string.nowlive);
        canvas.drawText(nowLiveText, drawingRect.left
                        + (drawingRect.right - drawingRect.left) / 2, drawingRect.top
                        + (drawingRect.bottom - drawingRect.top) / 2
                        + (mTimeBarHeadTextSize / 2), mPaint
        );
        // mPaint is shared by all draw steps, which expect left-aligned text, so the CENTER
        // alignment is undone here.
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Draw the time bar in the EPG.
     * <p>
     * The timebar is the part of the EPG contains the time information and is
     * the upper part of the view.
     *
     * @param canvas      The canvas to draw on.
     * @param drawingRect The coordinates to draw at.
     */
    private void drawTimebar(final Canvas canvas, final Rect drawingRect) {
        // Draw timelines header (top line)
        drawingRect.left = getScrollX() + mChannelLayoutMargin;
        drawingRect.top = getScrollY();
        drawingRect.right = drawingRect.left + getWidth();
        drawingRect.bottom = drawingRect.top + mTimeBarHeight;
        // Set clip area for the time bar
        mClipRect.left = getScrollX() + mChannelLayoutMargin;
        mClipRect.top = getScrollY();
        mClipRect.right = getScrollX() + getWidth();
        mClipRect.bottom = mClipRect.top + mTimeBarHeight;
        canvas.save();
        canvas.clipRect(mClipRect);

        mPaint.setColor(mEPGTimeBarBackground);
        canvas.drawRect(drawingRect, mPaint);
        mPaint.setColor(mEventLayoutTextColor);
        mPaint.setTextSize(mTimeBarTextSize);
        // Calculate the times to render based on x-offset of the view.
        for (int i = 0; i < 2; i++) {

            // Rounds to the nearest half hour by adding a quarter hour and flooring. For a lower
            // boundary of 10:07, i = 0 gives 10:00 and i = 1 gives 10:30; for 10:20, it gives
            // 10:30 and 11:00.
            long thirtyMinUnits = (mTimeLowerBoundary + i * HALF_HOUR_IN_MILLIS
                    + HALF_HOUR_IN_MILLIS / 2)
                    / HALF_HOUR_IN_MILLIS
                    * HALF_HOUR_IN_MILLIS;
            float x = getXFrom(thirtyMinUnits);

            mPaint.setStrokeWidth(mChannelLayoutMargin);
            mPaint.setColor(mTimeBarDividerColor);
            canvas.drawLine((float) (x - 1.0), drawingRect.top,
                    (float) (x - 1.0), drawingRect.bottom, mPaint);
            mPaint.setColor(mEventLayoutTextColor);
            mPaint.setTextSize(mTimeBarTextSize);
            canvas.drawText(EPGUtil.getShortTime(thirtyMinUnits), getXFrom(thirtyMinUnits), drawingRect.top
                            + (drawingRect.bottom - drawingRect.top) / 2
                            + (mTimeBarTextSize / 2), mPaint
            );
        }

        canvas.restore();

        // These are drawn after restore, so the time bar clip does not apply to them.
        drawTimebarDayIndicator(canvas, drawingRect);
        drawTimebarBottomStroke(canvas, drawingRect);
    }

    /**
     * Draw the bottom stroke of the time bar in the EPG.
     *
     * @param canvas      The canvas to draw on.
     * @param drawingRect The coordinates to draw at.
     */
    private void drawTimebarBottomStroke(final Canvas canvas, final Rect drawingRect) {
        drawingRect.left = getScrollX();
        drawingRect.top = getScrollY() + mTimeBarHeight;
        drawingRect.right = drawingRect.left + getWidth();
        drawingRect.bottom = drawingRect.top + mChannelLayoutMargin;
        mPaint.setColor(mEPGBackground);
        canvas.drawRect(drawingRect, mPaint);
    }

    /**
     * Updates the selected day tab and resets the text alignment.
     *
     * @param canvas      The canvas to draw on.
     * @param drawingRect The coordinates to draw at.
     */
    private void drawTimebarDayIndicator(final Canvas canvas, final Rect drawingRect) {
        updateTabOnDateChange();
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Get the index of the channel at a specific y-offset in pixels.
     *
     * @param y The y-offset in pixels
     * @return The index of the channel in the backing hash set, -1 if no
     * channel was found.
     */
    private int getChannelPosition(final int y) {
        // Taps above the first row give small negative numerators, which truncate to 0. The result
        // is not clamped to the channel count, and -1 is returned only when there are no channels.
        int channelIndex = (-mTimeBarHeight + y + mChannelLayoutMargin)
                / (mChannelLayoutHeight + mChannelLayoutMargin);
        if (epgData.getChannelCount() == 0) {
            channelIndex = -1;
        }
        return channelIndex;
    }

    /**
     * Shrinks the destination rectangle so the logo keeps the channel layout
     * proportions.
     */
    private Rect getDrawingRectForChannelImage(final Rect destinationRect,
                                               final Bitmap originalBitmap) {
        final float logoProportions = (float) mChannelLayoutHeight
                / (float) mChannelLayoutWidth;
        final int drawingWidth = destinationRect.right - destinationRect.left;
        final int drawingHeight = destinationRect.bottom - destinationRect.top;
        if (mChannelLayoutWidth > mChannelLayoutHeight) {
            // Insets destinationRect in place and returns the same object. For a rect the exact
            // size of the channel layout, the inset is zero, e.g. 200x60 gives 60 - 200 * 0.3 = 0.
            final int calculatedHeight = (int) (drawingHeight - drawingWidth
                    * logoProportions);
            destinationRect.top += calculatedHeight / 2;
            destinationRect.bottom -= calculatedHeight / 2;
        } else if (mChannelLayoutWidth <= mChannelLayoutHeight) {
            final int calculatedWidth = (int) (drawingWidth - drawingHeight
                    / logoProportions);
            destinationRect.left += calculatedWidth / 2;
            destinationRect.right -= calculatedWidth / 2;
        }
        return destinationRect;
    }

    /**
     * Gets the position of the first visible channel in the current draw mode
     * in the channel list.
     *
     * @return The position of the first visible channel in the channel list,
     * based on the current y-offset.
     */
    private int getFirstVisibleChannelPosition() {
        int firstVisiblePos = (getScrollY() - mChannelLayoutMargin - mTimeBarHeight)
                / (mChannelLayoutHeight + mChannelLayoutMargin);
        // Scroll positions inside the time bar give a negative row, which is clamped to the first
        // channel.
        if (firstVisiblePos < 0) {
            firstVisiblePos = 0;
        }
        return firstVisiblePos;
    }

    /**
     * Gets the position of the last visible channel in the current draw mode in
     * the channel list.
     *
     * @return The position of the last visible channel in the channel list,
     * based on the current y-offset.
     */
    private int getLastVisibleChannelPosition() {
        final int yOffset = getScrollY();
        final int channelCount = epgData.getChannelCount();
        // Calculate the last visible position(s) on screen
        int lastVisiblePostion = (yOffset + getHeight() + mTimeBarHeight - mChannelLayoutMargin)
                / (mChannelLayoutHeight + mChannelLayoutMargin);
        // With no channels this yields -1, so draw loops that start at 0 do not run.
        if (lastVisiblePostion > channelCount - 1) {
            lastVisiblePostion = channelCount - 1;
        }
        // Adds one more row so that a partly visible row at the bottom is also drawn.
        if (yOffset + getHeight() > ((mChannelLayoutHeight)
                * (lastVisiblePostion))
                && lastVisiblePostion < channelCount - 1) {
            lastVisiblePostion += 1;
        }
        return lastVisiblePostion;
    }

    /**
     * Gets the position where a particular event starts in the events list of a
     * specific channel.
     *
     * @param channelPosition The channel position.
     * @param time            The time for which the event position should be retrieved.
     * @return The position of the program for a specific time.
     */
    private int getProgramPosition(final int channelPosition, final long time) {

        final List<EPGProgramsData.Program> events = epgData.getEPGPrograms(channelPosition);

        if (events == null)
            return -1;
        for (int i = 0, sz = events.size(); i < sz; i++) {
            final EPGProgramsData.Program event = events.get(i);
            if (getEventStartTime(event) <= time
                    && getEventEndTime(event) >= time) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reset the time and channel offset based on the current time and room
     */
    private void resetBoundaries() {
        mMillisPerPixel = calculateMillisPerPixel();
        mTimeOffset = calculatedBaseLine();

        mTimeLowerBoundary = getTimeFrom(0);
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getWidth()
                - mTimeBarLineWidth);
    }

    /**
     * Sets the drawing rectangle for an event.
     *
     * @param channelPosition The position of this event in the event list.
     * @param eventStart      The start time of the event
     * @param eventEnd        The end time of the event
     * @param drawingRect     The (shared) drawing rectangle object.
     */
    private void setEventDrawingRectangle(final int channelPosition,
                                          final long eventStart, final long eventEnd, final Rect drawingRect) {
        drawingRect.left = getXFrom(eventStart);
        drawingRect.top = getTopFrom(channelPosition);
        // Subtracting the margin from the right edge leaves a gap between adjacent events.
        drawingRect.right = getXFrom(eventEnd) - mChannelLayoutMargin;
        drawingRect.bottom = drawingRect.top + mChannelLayoutHeight;
    }

    /**
     * Update the tab
     */
    private void updateTabOnDateChange() {

        int left = getScrollX();
        int right = getWidth();
        left = (right + left) - mChannelLayoutWidth;
        int offset = mTimeBarLineWidth - getNowOffset();
        // Converts the x near the right end of the time bar, adjusted by the head width and the
        // now offset, into a time, then counts calendar days from today to that time.
        long thisDayStart = getTimeFrom(left + mTimeBarHeadWidth / 2 + offset);
        int offsetFirstDay = Days.daysBetween(new LocalDate(getCurrentTimeInMillis()), new LocalDate(thisDayStart)).getDays();

        // The listener is notified only when the day changes. selectedDayOffset starts at 0, so no
        // callback is made while today is shown. This runs on every time bar draw, so
        // mClickListener must already be set.
        if (selectedDayOffset != offsetFirstDay) {
            selectedDayOffset = offsetFirstDay;
            mClickListener.updateScroll(offsetFirstDay);
        }
    }

    /**
     * Gets the calculated ms since the start date where a specific view
     * position 'xPos' is referring to.
     *
     * @param xPos The x position.
     * @return The UTC time in milliseconds referring to the position.
     */
    private long getTimeFrom(final int xPos) {
        // Maps a scroll-space x to a time. With a 1080 px width, a 200 px channel column and a 2
        // px margin, mMillisPerPixel is 3600000 / 878 = 4100 (integer division), so x = 878 gives
        // mTimeOffset + 3,599,800 ms.
        return xPos * mMillisPerPixel + mTimeOffset;
    }

    /**
     * Gets the calculated x position on the canvas where a specific time 'time'
     * is referring to.
     *
     * @param time The time in MS to get the x position for.
     * @return The x position in pixels referring to the time.
     */
    private int getXFrom(final long time) {
        // Inverse of getTimeFrom, shifted right by the channel column and a margin on each side,
        // so at scrollX 0 the time mTimeOffset lands just right of the channel column. The
        // division truncates toward zero, so up to one pixel's worth of milliseconds is dropped.
        return (int) ((time - mTimeOffset) / mMillisPerPixel)
                + mChannelLayoutMargin + mChannelLayoutWidth
                + mChannelLayoutMargin;
    }

    /**
     * Get the y position of a channel at a specific position in the channel
     * list.
     *
     * @param position The position of the item in the channel list.
     * @return The resulting y-offset for the channel.
     */
    private int getTopFrom(final int position) {
        // Rows are stacked below the time bar, each row preceded by one margin. With a 50 px time
        // bar, 60 px rows and 2 px margins, position 0 starts at 52 and position 3 at 3*60 + 4*2 +
        // 50 = 238.
        return position * mChannelLayoutHeight + (position + 1)
                * mChannelLayoutMargin + mTimeBarHeight;
    }

    /**
     * Whether a particular event is visible on the EPG grid.
     *
     * @param start The event start time
     * @param end   The event end time
     * @return Whether this event is visible
     */
    private boolean isEventVisible(final long start, final long end) {
        // An event counts as visible if its start or end lies inside the window, or if it covers
        // the whole window. Boundaries are inclusive, so an event ending exactly at the lower
        // boundary is still drawn.
        boolean eventStart = start >= mTimeLowerBoundary
                && start <= mTimeUpperBoundary;
        boolean eventEnd = end >= mTimeLowerBoundary
                && end <= mTimeUpperBoundary;
        boolean longEvent = start <= mTimeLowerBoundary
                && end >= mTimeUpperBoundary;
        return eventStart || eventEnd || longEvent;
    }

    /**
     * Whether to draw the time line.
     *
     * @param time The time in MS to check for visibility.
     * @return True if the time line should be drawn, false otherwise.
     */
    private boolean shouldDrawTimeLine(final long time) {
        // Half-open interval: at exactly mTimeUpperBoundary the line is not drawn and only the
        // header branch runs.
        return time >= mTimeLowerBoundary && time < mTimeUpperBoundary;
    }

    /**
     * Returns the id of the event if it is among the user programs of the
     * channel, else an empty string.
     */
    public String getrecordtextCustom(EPGProgramsData.Program event, int channelId) {
        String customRecordMarker = "";

        if (event == null) {
            return "";
        }
        try {
            // userEPGData is keyed by Integer. channelId is boxed for the lookup, so a map
            // supplied with other key types never matches. A NullPointerException anywhere in the
            // scan yields whatever was found so far, or "".
            if (userEPGData != null && userEPGData.containsKey(channelId)) {

                List<UserPrograms.UserEpgProgram> userPrograms = userEPGData.get(channelId);
                int count = userPrograms.size();
                String matchedId = "";
                for (int i = 0; i < count; ++i) {
                    UserPrograms.UserEpgProgram userProgram = userPrograms.get(i);
                    if (userProgram.getId().equals(event.getId())) {
                        matchedId = "" + event.getId();
                    }
                }
                customRecordMarker = matchedId;
            }
        } catch (NullPointerException ex) {
        }

        return customRecordMarker;
    }

    /**
     * Returns true if the given event is in the current time frame.
     *
     * @return True if the event is current
     */
    public boolean isCurrent(EPGProgramsData.Program event) {
        final long time = getCurrentTimeInMillis();
        return time >= getEventStartTime(event) && time <= getEventEndTime(event);
    }

    /**
     * Returns true if the given event is in the current time frame.
     *
     * @return True if the event is current
     */
    public boolean isCurrent(long start, long end) {
        final long time = getCurrentTimeInMillis();
        return time >= start && time <= end;
    }

    /**
     * Returns true if the given event is in the future.
     *
     * @param event The event to check against
     * @return True if the program is after the current time
     */
    public boolean isFutureProgram(EPGProgramsData.Program event) {
        final long time = getCurrentTimeInMillis();
        return time < getEventStartTime(event);
    }

    /**
     * Returns true if the given event is in the future.
     *
     * @param time The event to check against
     * @return True if the program is after the current time
     */
    public boolean isFutureProgram(long time) {
        final long currentTime = getCurrentTimeInMillis();
        return currentTime < time;
    }

    /**
     * Returns the event start time or -1 if the format not valid
     *
     * @return The start time of the event. -1 of the argument is null.
     */
    public long getEventStartTime(EPGProgramsData.Program event) {
        if (event != null && event.getDisplay().getMarkers() != null) {
            EPGProgramsData.ProgramMarkers programMarkers = event.getDisplay().getMarkers();
            if (programMarkers != null) {
                try {
                    // Times are the parsed marker value plus the DateHelper timezone offset. An
                    // unparsable value gives -1, which lies before any boundary, so such events
                    // are treated as not visible.
                    return Long.parseLong(programMarkers.getStartTime().getValue()) + DateHelper.getInstance().getTimezoneOffsetValue();
                } catch (NumberFormatException nfe) {

                }

            }
        }
        return -1;
    }

    /**
     * Returns the event end time or -1 if the format not valid
     *
     * @return The end time of the event. -1 of the argument is null.
     */
    public long getEventEndTime(EPGProgramsData.Program event) {
        if (event != null && event.getDisplay().getMarkers() != null) {
            EPGProgramsData.ProgramMarkers programMarkers = event.getDisplay().getMarkers();
            if (programMarkers != null) {
                try {
                    return Long.parseLong(programMarkers.getEndTime().getValue()) + DateHelper.getInstance().getTimezoneOffsetValue();
                } catch (NumberFormatException nfe) {
                }
            }
        }
        return -1;
    }

    /**
     * Returns true if the program is marked playable or is currently running.
     */
    public boolean isPlayableEvent(EPGProgramsData.Program currentProgram) {

        // Null programs, missing markers and any NullPointerException are all treated as playable.
        // Otherwise a program is playable if its special value is "playable" (case-insensitive) or
        // if it is running now.
        if (currentProgram == null) {
            return true;
        }

        try {
            EPGProgramsData.ProgramMarkers programMarkers = currentProgram.getDisplay().getMarkers();
            if (programMarkers != null) {
                EPGProgramsData.Special spl = programMarkers.getSpecial();
                programMarkers.getStartTime();
                programMarkers.getEndTime();
                programMarkers.getAvailableSoon();

                if (spl.getValue().equalsIgnoreCase("playable"))
                    return true;
                else {
                    return isCurrent(currentProgram);
                }


            }
        } catch (NullPointerException nfe) {
		    return true;
        }
        return true;
    }

    public void setActivityContext(Context context) {
        this.mContext = context;
    }

    public static EPGView getEPGView(EPGView epgview){
        return epgview.linkedEpgView;
    }
    public void setEPGObject(EPGView epgview){
        this.linkedEpgView = epgview;
    }

    /**
     * Clear the channel image cache.
     */
    public void clearEPGImageCache() {
        // Only loaded bitmaps are dropped. Pending loads in mChannelImageTargetCache stay and fill
        // the cache again when they complete.
        mChannelImageCache.clear();
    }

    /**
     * Returns the calculated baseline for the current view state. Which is the
     * current time - (number of days back in milliseconds + elapsed time)
     */
    private long calculatedBaseLine() {
        // mTimeOffset, the time at scroll x 0, is the current time minus DAYS_BACK_MILLIS and the
        // elapsed time. Every x/time conversion depends on it, so it is recomputed together with
        // mMillisPerPixel in resetBoundaries.
        return new DateTime(getCurrentTimeInMillis())
                .minus(DAYS_BACK_MILLIS).minus((int) DateHelper.getInstance().getElapsedTime()).getMillis();
    }

    /**
     * Calculate the time offset for one pixel.
     */
    private long calculateMillisPerPixel() {
        final int width = mWidthInPixels - mChannelLayoutWidth - mChannelLayoutMargin;
        // One hour always spans the area right of the channel column, so this is the zoom level of
        // the grid. mWidthInPixels must be larger than the channel column plus margin, otherwise
        // the divisor is zero (ArithmeticException) or negative.
        return HOUR_IN_MILLIS / width;
    }

    /**
     * Gets the current time in milliseconds.
     *
     * @return The time in milliseconds.
     */
    private long getCurrentTimeInMillis() {
        return DateHelper.getInstance().getCurrentLocalTime();
    }

    /**
     * Retrieve the distance between the time bar head and the left border of
     * the EPG view.
     *
     * @return The distance in pixels.
     */
    private int getNowOffset() {
        // The head sits at 37.5% of the smaller view side from the left, e.g. 1080 x 1920 gives
        // 405 px.
        int width = getWidth();
        int height = getHeight();
        int smallest = width > height ? height : width;
        return (int) (smallest * 0.375);
    }

    /**
     * Returns the x position of the current time minus half an hour.
     *
     * @return The position in pixels.
     */
    private int getXPositionStart() {
        return getXFrom(getCurrentTimeInMillis() - HALF_HOUR_IN_MILLIS);
    }

    /**
     * Resets current scroll offset to the default position.
     */

    public void resetScrollOffsetValue(int offset) {
        vertical_scroll_offset = 0;
    }

    /**
     * The EPG has no child views, since everything is drawn on the canvas in onDraw, so there is
     * nothing to lay out.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw,
                                 final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(@NonNull final Canvas canvas) {
        // Drawing needs epgData with channels. Until setEPGData supplies data, the view stays
        // blank.
        if (epgData == null || !epgData.hasData()) {
            // No data yet.
            return;
        }

        // Based on the time boundaries, determine a new channel offset.
        mTimeLowerBoundary = getTimeFrom(getScrollX());
        // The upper boundary leaves out the channel column and the line width, so visibility tests
        // match the grid area only.
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getWidth() - mChannelLayoutWidth - mTimeBarLineWidth);
        // Draw the complete EPG grid.
        mDrawingRect.left = getScrollX();
        mDrawingRect.top = getScrollY();
        mDrawingRect.right = mDrawingRect.left + getWidth();
        mDrawingRect.bottom = mDrawingRect.top + getHeight();
        drawChannelListItems(canvas, mDrawingRect);
        drawEvents(canvas, mDrawingRect);
        drawTimebar(canvas, mDrawingRect);
        drawTimeLine(canvas, mDrawingRect);

        // Scroller only advances when asked. Each onDraw reads the next position and scrollTo
        // invalidates the view whenever the position changes, so a fling or startScroll keeps
        // running frame by frame until computeScrollOffset returns false.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
        }
    }

    /**
     * Redraws the EPG view, recalculates the maximum scroll values and resets
     * the boundaries. After it adjusts the scroll story to make sure it is
     * aligned to the current time minus 30 minutes.
     */
    public void recalculateAndRedraw(boolean drawProgress) {
        if (epgData == null || !epgData.hasData()) {
            // No data yet.
            return;
        }

        // The boundaries come first because both max scroll values and the target x are based on
        // the mMillisPerPixel and mTimeOffset computed here.
        resetBoundaries();
        calculateMaxVerticalScroll();
        calculateMaxHorizontalScroll();

        // The target x puts the point "now minus half an hour" getNowOffset() pixels from the left
        // edge. When drawProgress is false the duration is 0, and the jump is applied by the next
        // onDraw.
        mScroller.startScroll(getScrollX(), getScrollY(), getXPositionStart() - getScrollX() - getNowOffset()
                , 0, drawProgress ? 600 : 0);

        redraw();
    }

    /**
     * Redraws the EPG view.
     */
    public void redraw() {
        invalidate();
        requestLayout();
        // The channel count may have changed, for example after loadMore, so the vertical limits
        // are recomputed on every redraw.
        calculateMaxVerticalScroll();

    }

    /**
     * Sets the listener notified of EPG clicks and scroll changes.
     */
    public void setEPGClickListener(EPGClickListener listener) {
        mClickListener = listener;
    }

    /**
     * scrollTimeBarToPosition. Scrolles the time bar to a certain day offset.
     *
     * @param dayOffset 0 is for today, 1 for tomorrow etc...
     */
    public void scrollTimeBarToPosition(int dayOffset, boolean smoothScroll, boolean monitasBackButtonPressed) {
        if (epgData == null || !epgData.hasData()) {
            // No data yet.
            return;
        }

        // With monitasBackButtonPressed the scroll starts from y 0 while deltaY stays 0, so the
        // vertical position also jumps back to the top.
        int startY = monitasBackButtonPressed ? 0 : getScrollY();
        int startX = getScrollX();
        // dayOffset * 86400000 is evaluated in int before being added to the long time, so only
        // offsets of -24 to 24 days stay in range.
        int deltaX = getXFrom((dayOffset * 86400000 + getCurrentTimeInMillis()) - HALF_HOUR_IN_MILLIS) - getScrollX();
        int deltaY = 0;

        // Compensate for the "nowoffset" of half an hour
        deltaX = deltaX - getNowOffset();

        int duration = smoothScroll ? 600 : 0;

        mScroller.startScroll(startX, startY, deltaX, deltaY, duration);

        redraw();
    }

    /**
     * Override the default value
     */
    public void updateDurationsInMillis(int daysBack, int daysForward)
    {
        // The products are computed in int. Up to 24 days fits (24 days is 2,073,600,000 ms), but
        // 25 days exceeds Integer.MAX_VALUE and wraps to a negative value. A negative argument
        // leaves the current value unchanged.
        if(daysBack >= 0)
            DAYS_BACK_MILLIS = daysBack * 24 * 60 * 60 * 1000;
        if(daysForward >= 0)
            DAYS_FORWARD_MILLIS = daysForward * 24 * 60 * 60 * 1000;
    }

    /**
     * Toggles the record markers of the event between record and stoprecord.
     */
    public void updateRecordMarkerTagValue(EPG.EPGProgram updatedEvent, int updateRecordMarker) {

        if (updatedEvent == null) return;
        try {
            List<EPG.PosterDisplay.Marker> displayMarkers = updatedEvent.getDisplay().getMarkers();
            if (displayMarkers != null) {
                int length = displayMarkers.size();
                for (int i = 0; i < length; ++i) {

                    if (displayMarkers.get(i).getMarkerType().equalsIgnoreCase("record")) {

                        // Each record marker becomes stoprecord with action=1 changed to action=0,
                        // and each stoprecord becomes record with the reverse. The else-if means a
                        // marker is flipped once per call, so two calls restore the original.
                        // String.replace changes every occurrence.
                        if (displayMarkers.get(i).getValue().contains("action=1")) {
                            String updatedRValue = displayMarkers.get(i).getValue().replace("action=1", "action=0");
                            displayMarkers.get(i).setValue(updatedRValue);
                        }
                        //Update Model
                        displayMarkers.get(i).setMarkerType("stoprecord");
                    } else if (displayMarkers.get(i).getMarkerType().equalsIgnoreCase("stoprecord")) {

                        if (displayMarkers.get(i).getValue().contains("action=0")) {
                            final String updatedRValue = displayMarkers.get(i).getValue().replace("action=0", "action=1");
                            displayMarkers.get(i).setValue(updatedRValue);
                        }
                        displayMarkers.get(i).setMarkerType("record");
                    }
                }
            }
        } catch (NullPointerException ex) {
        }
    }

    /**
     * Toggles the record markers of the event between record and stoprecord,
     * updating the marker value matching the given one.
     */

    public void updateRecordMarkerTagValue(EPG.EPGProgram updatedEvent, String updateRecordMarker) {

        if (updatedEvent == null) return;
        try {

            final List<EPG.PosterDisplay.Marker> displayMarkers = updatedEvent.getDisplay().getMarkers();
            if (displayMarkers == null) return;
            for (int i = 0, sz = displayMarkers.size(); i < sz; ++i) {

                // Update the Record marker value
                if (displayMarkers.get(i).getMarkerType().equalsIgnoreCase("record")) {

                    // The value is replaced only when it contains the given marker with the
                    // matching action. The marker type is flipped in every case.
                    if ((updateRecordMarker != null && updateRecordMarker.trim().length() > 1)) {
                        if ((displayMarkers.get(i).getValue().contains(updateRecordMarker))) {
                            if (updateRecordMarker.contains("action=1")) {
                                // Replacing the whole string with the new text makes the value
                                // simply the given marker with its action swapped, e.g.
                                // "id=5&action=1" becomes "id=5&action=0".
                                final String newMarkerValue = displayMarkers.get(i).getValue();
                                // Switch the value to recording
                                final String updatedRValue = newMarkerValue.replace(newMarkerValue, updateRecordMarker.replace("action=1", "action=0"));
                                displayMarkers.get(i).setValue(updatedRValue);
                            }
                        }
                    }

                    //Update Model
                    displayMarkers.get(i).setMarkerType("stoprecord");
                } else if (displayMarkers.get(i).getMarkerType().equalsIgnoreCase("stoprecord")) {
                    if ((updateRecordMarker != null && updateRecordMarker.trim().length() > 1)) {
                        if ((displayMarkers.get(i).getValue().contains(updateRecordMarker))) {
                            if (updateRecordMarker.contains("action=0")) {
                                final String newMarkerValue = displayMarkers.get(i).getValue();
                                // Switch the value to ------ Stop recording
                                final String updatedRValue = newMarkerValue.replace(newMarkerValue, updateRecordMarker.replace("action=0", "action=1"));
                                displayMarkers.get(i).setValue(updatedRValue);
                            }
                        }
                    }
                    //Update Model
                    displayMarkers.get(i).setMarkerType("record");
                }
            }

        } catch (NullPointerException ex) {
        }
    }

    public void setEPGData(EPGData mEPGData) {
        this.epgData = mEPGData;
    }

    /**
     * Sets the EPG width. Must be called BEFORE the view is drawn.
     *
     * @param epgWidth The width of the EPG view in pixels.
     */
    public void setWidthInPixels(int epgWidth) {
        // mWidthInPixels is read only by calculateMillisPerPixel, which runs from resetBoundaries,
        // so a new width has no effect until the next recalculateAndRedraw.
        mWidthInPixels = epgWidth;
    }

    /**
     * Sets the user programs per channel used for the record markers.
     */
    public void setUserEPGData(HashMap map) {
        // The raw HashMap must map Integer channel ids to lists of UserPrograms.UserEpgProgram,
        // because getrecordtextCustom reads it that way.
        this.userEPGData = map;
    }

    /**
     * Calculate the max horizontal scroll value, which is a fixed duration of
     * time from the base line / start of the program data and the current
     * time. To this the maximum forward time is added.
     */
    private void calculateMaxHorizontalScroll() {
        // Get the base line of the EPG data
        long durationInMillis = (DAYS_BACK_MILLIS + DateHelper.getInstance().getElapsedTime())
                + DAYS_FORWARD_MILLIS + DateHelper.getInstance().getDayTimeInMillis() - HOUR_IN_MILLIS;
        // The range covers the time back, the elapsed time, the time forward and the day time,
        // minus one hour. Because one hour fills the visible grid width, the final hour stays
        // visible at the maximum scroll. With elapsed and day time at zero, 96 h back and 48 h
        // forward give 143 h, which is 514,800,000 / 4100 = 125,560 px.
        mMaxHorizontalScroll = (int) (durationInMillis / mMillisPerPixel);
    }

    /**
     * Direction of a touch gesture.
     */
    public enum Direction {
        up, down, left, right;

        public static EPGView.Direction get(final double angle) {
            // The ranges are half-open, so exactly 45 counts as up, 135 falls through to left, 225
            // to down, and 315 to right.
            if (inRange(angle, 45, 135)) {
                return EPGView.Direction.up;
            } else if (inRange(angle, 0, 45) || inRange(angle, 315, 360)) {
                return EPGView.Direction.right;
            } else if (inRange(angle, 225, 315)) {
                return EPGView.Direction.down;
            } else {
                return EPGView.Direction.left;
            }
        }

        private static boolean inRange(final double angle, final float init, final float end) {
            return (angle >= init) && (angle < end);
        }
    }

    /**
     * Handles scrolling, flinging and taps on the EPG.
     */
    public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

        private OnGestureListener() {
        }

        @Override
        public boolean onDown(final MotionEvent e) {
            // Touching down stops a running fling, so the content stays under the finger.
            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
            }
            return true;
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
                               final float velocityY) {
            EPGView.Direction direction = getDirection(e1.getX(), e1.getY(), e2.getX(), e2.getY());
            switch (direction) {
                case up:
                case down:
                    // A fling moves along one axis only. The other velocity is passed as 0 and the
                    // result is kept within 0 to the max scroll values.
                    mScroller.fling(getScrollX(), getScrollY(), 0, -(int) velocityY, 0,
                            mMaxHorizontalScroll, 0, mMaxVerticalScroll);
                    break;
                case left:
                case right:
                    mScroller.fling(getScrollX(), getScrollY(), -(int) velocityX, 0, 0,
                            mMaxHorizontalScroll, 0, mMaxVerticalScroll);
                    break;
            }
            redraw();
            return true;
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, float distanceX,
                                float distanceY) {
            int eventX = (int) distanceX;
            int eventY = (int) distanceY;
            final int oldScrollX = getScrollX();
            final int oldScrollY = getScrollY();

            // Keep the scroll position inside the allowed boundaries.
            if (oldScrollX + eventX < 0) {
                eventX = 0 - oldScrollX;
            }
            if (oldScrollY + eventY < 0) {
                eventY = 0 - oldScrollY;
            }

            // This is checked before the vertical clamp below and on every scroll step past the
            // threshold, so loadMore can be called many times in one gesture and the listener must
            // tolerate repeats. mClickListener must be set here, because it is not null-checked.
            if(oldScrollY + eventY > mLoadMoreScroll) {
                mClickListener.loadMore();
            }

            if (oldScrollX + eventX > mMaxHorizontalScroll) {
                eventX = mMaxHorizontalScroll - oldScrollX;
            }
            if (oldScrollY + eventY > mMaxVerticalScroll) {
                eventY = mMaxVerticalScroll - oldScrollY;
            }

            // Scroll only along the direction of the gesture.
            EPGView.Direction direction = getDirection(e1.getX(), e1.getY(), e2.getX(), e2.getY());
            switch (direction) {
                case up:
                    scrollBy(0, eventY);
                    break;
                case down:
                    if (getScrollY() <= 0) {
                        // At the top of the list, a downward drag lets the linked view's parent
                        // intercept the touch. The linked view must have been set through
                        // setEPGObject before any scroll.
                        EPGView.getEPGView(EPGView.this).getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    scrollBy(0, eventY);
                    return true;
                case left:
                case right:
                    if (getScrollY() <= 0) {
                        // At the top, a sideways drag keeps the parent from intercepting, so the
                        // horizontal scroll stays with the EPG.
                        EPGView.getEPGView(EPGView.this).getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    scrollBy(eventX, 0);
                    break;
            }

            return true;
        }

        @Override
        public boolean onSingleTapUp(final MotionEvent e) {
            if (epgData == null) {
                return true;
            }
            // Get the coordinates where the user tapped the screen.
            final int x = (int) e.getX();
            final int y = (int) e.getY();
            final int absoluteX = getScrollX() + x;
            final int absoluteY = getScrollY() + y;
            if (epgData == null) {
                return true;
            }

            int channelPosition = getChannelPosition(absoluteY);

            // The go live area is in scrolled (absolute) coordinates, while the channel and
            // program areas are tested with the raw view x and y.
            if (channelPosition != -1) {
                // Only send click event if click on an event
                if (mClickListener != null) {
                    // Check if the go live button is clicked if active
                    if (calculateGoLiveButtonHitArea().contains(
                            absoluteX, absoluteY)) {
                        if (goLiveActive) {
                            mClickListener.onResetButtonClicked();
                        }
                    } else if (calculateChannelsHitArea().contains(x, y)) {
                        mClickListener.onChannelClicked(channelPosition,epgData.getEPGChannel(channelPosition));
                    }
                    else if (calculateProgramsHitArea().contains(x, y)) {
                        // The tap x is measured from the left of the programs area before being
                        // converted to a time. calculateProgramsHitArea is called again because
                        // every calculate*HitArea call overwrites the shared mMeasuringRect.
                        final long time = getTimeFrom(getScrollX() + x
                                - calculateProgramsHitArea().left);
                        int eventPosition = getProgramPosition(channelPosition, time);
                        if (eventPosition != -1) {
                            mClickListener.onEventClicked(channelPosition,
                                    eventPosition, epgData.getEPGChannel(channelPosition) + "",
                                    epgData.getEPGProgram(channelPosition, eventPosition));
                        }
                    }
                }
            }
            return true;
        }

        private EPGView.Direction getDirection(final float x1, final float y1, final float x2, final float y2) {
            double angle = getAngle(x1, y1, x2, y2);
            return EPGView.Direction.get(angle);
        }

        /**
         * Finds the angle between two points in the plane (x1,y1) and (x2, y2)
         * The angle is measured with 0/360 being the X-axis to the right, and
         * increasing in a counter clockwise direction according to the center
         * of the UI.
         *
         */
        private double getAngle(final float x1, final float y1, final float x2, final float y2) {
            final double rad = Math.atan2(y1 - y2, x2 - x1) + Math.PI;
            // atan2 uses y1 - y2 because screen y grows downward, so "up" comes out positive.
            // Adding π and then 180 degrees before the modulo maps the result into [0, 360). A
            // move to the right gives (180 + 180) % 360 = 0, and a move up gives (270 + 180) % 360
            // = 90.
            return (rad * 180 / Math.PI + 180) % 360;
        }

    }
}
