/*
 * The main screen activity. It forwards its own events and view events to Broadcaster. On
 * broadcast messages it starts auto play for 102, updates the guide buttons for 4, and always
 * refreshes the move buttons. A click first applies any setting change, then any piano action,
 * then sends event 3. Settings are mutated in place on ChordHolder.instance, which onPause saves.
 * Lifecycle order matters: onCreate loads chord data before inflating the layout and sending
 * messages 102, 4, 3 and 9, and onPostCreate loads sounds and saved settings before sending
 * message 1 and scheduling event 3.
 */
package com.lanrolia.pianochordhelper.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.events.Broadcaster;
import app.ui.ScreenActivity;
import app.util.StateStore;
import app.util.ToastHelper;
import lib.common.core.event.EventHandler;

import com.lanrolia.pianochordhelper.CustomView.Piano.AutomaticPlayablePianoView;
import com.lanrolia.pianochordhelper.CustomView.Piano.KeyboardView;
import com.lanrolia.pianochordhelper.CustomView.Piano.PianoKeyboardView;
import com.lanrolia.pianochordhelper.R;
import com.lanrolia.pianochordhelper.chordtheory.ControlIds;
import com.lanrolia.pianochordhelper.chordtheory.SettingResources;
import com.lanrolia.pianochordhelper.chordui.ChordHolder;
import com.lanrolia.pianochordhelper.chordui.ChordUtils;
import com.lanrolia.pianochordhelper.chordui.SoundPlayer;
import com.lanrolia.pianochordhelper.model.KeyboardRange;
import com.lanrolia.pianochordhelper.model.PianoSettings;

import java.util.HashMap;

/**
 * The same view_Piano id is cast to PianoKeyboardView, KeyboardView and
 * AutomaticPlayablePianoView, so the layout's view must be all three, or a ClassCastException
 * follows.
 */
public class BaseActivity extends ScreenActivity implements EventHandler
{
    // 무브 버튼 상태 업데이트
    void updateMoveButtons()
    {
        // The clear and move buttons share one rule: they show only while at least one key is
        // pressed.
        boolean anyPressed = ((PianoKeyboardView) findCachedView(R.id.view_Piano)).pianoState.anyPressed();
        findCachedView(R.id.button_ClearTouch).setVisibility(anyPressed ? View.VISIBLE : View.INVISIBLE);
        findCachedView(R.id.button_MoveLeft).setVisibility(anyPressed ? View.VISIBLE : View.INVISIBLE);
        findCachedView(R.id.button_MoveRight).setVisibility(anyPressed ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The activity is passed as both the sender and the source.
     */
    @Override
    public void handleEvent(int eventId) { Broadcaster.broadcastEvent(this, this, eventId); }

    @Override
    public void handleViewEvent(View view, int eventId) {
        // Here the view that raised the event, not the activity, is passed as its source.
        Broadcaster.broadcastEvent(this, view, eventId);
    }

    void updateKeyGuide(Object tag)
    {
        // 화음 가이드 업데이트
        boolean isGuide = tag != null && tag.equals(findCachedView(R.id.layout_KeyGuide).getTag());
        // A null tag always hides both guide buttons. Otherwise they show only when the tag equals
        // the KeyGuide layout's tag.
        findCachedView(R.id.button_KeyGuide_Line).setVisibility(isGuide ? View.VISIBLE : View.INVISIBLE);
        findCachedView(R.id.button_KeyGuide_7th).setVisibility(isGuide ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBroadcastWithData(Object target, int event, Object data)
    {
        // The dispatch runs before this activity's own reactions below.
        Broadcaster.dispatchEvent(this, target, event, data);
        // Message 102 carries an Integer tempo and message 4 carries a guide tag. Every message
        // then refreshes the move buttons.
        if(event == 102) startAutoPlay((Integer)data);
        else if(event == 4) updateKeyGuide(data);
        updateMoveButtons();
    }

    public void startAutoPlay(int bpm)
    {
        ((AutomaticPlayablePianoView) findCachedView(R.id.view_Piano)).startAutoPlay(bpm);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Setting buttons are handled first for every click. Ids that onClick_Setting does not
        // know return early without a toast.
        onClick_Setting(view);

        // Looked up on every click, even for ids that do not use it.
        PianoKeyboardView pianoView = (PianoKeyboardView) findCachedView(R.id.view_Piano);
        switch (view.getId()) {
            case R.id.button_MoveRight:
                // A shift only applies while some key is pressed.
                if (pianoView.pianoState.anyPressed()) pianoView.shiftKeys(false);
                break;
            case R.id.button_MoveLeft:
                if (pianoView.pianoState.anyPressed()) pianoView.shiftKeys(true);
                break;
            case R.id.button_ClearTouch:
                // Clearing also resets the chord name line to the auto-play hint and sends event 9
                // before the shared event 3.
                pianoView.clearKeySelection();
                ((TextView) findCachedView(R.id.view_ChordName)).setText(getString(R.string.HowToUseAutoPlay));
                onTargetEvent(this, 9);
                break;
            case R.id.button_ChangeSubView:
                View chordCircle = findCachedView(R.id.view_ChordCircle);
                // Only GONE switches to VISIBLE; a view that is INVISIBLE is switched to GONE.
                chordCircle.setVisibility(chordCircle.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
            case R.id.button_ChangeSubView2:
                View scaleCircle = findCachedView(R.id.view_ScaleCircle);
                scaleCircle.setVisibility(scaleCircle.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
        }
        // Event 3 is dispatched after every click, whatever the id.
        handleEvent(3);
    }

    public void onClick_Setting(View view)
    {
        PianoSettings settings = ChordHolder.instance;
        // Stays empty only on the paths that return early, so the shared toast always receives a
        // looked-up string.
        String longString = "";
        switch (view.getId()) {
            case R.id.button_Sound:
                settings.soundOn = !settings.soundOn;
                // Index 0 holds the long name for sound on, and index 1 the one for sound off.
                longString = getString(SettingResources.soundLongNameIds[settings.soundOn ? 0 : 1]);
                break;
            case R.id.button_KeyGuide_Line:
                // lineIndex cycles 1, 2, 3, 1. From 3 it becomes 4 % 4 = 0, and max lifts it to 1,
                // so 0 never results.
                settings.lineIndex++;
                settings.lineIndex %= 4;
                settings.lineIndex = Math.max(1,settings.lineIndex);
                // The cycle keeps the index in 1 to 3, so entry 0 of this array is never read from
                // here.
                longString = getString(SettingResources.guideLineCountLongIds[settings.lineIndex]);
                // Event 5 is sent after the index changes, so its receivers see the new value.
                onTargetEvent(this, 5);
                break;
            case R.id.button_KeyGuide_7th:
                // seventhIndex alternates 3 and 4. From 4 it becomes 5 % 5 = 0, and max lifts it
                // to 3.
                ++settings.seventhIndex;
                settings.seventhIndex %= 5;
                settings.seventhIndex = Math.max(3,settings.seventhIndex);
                ToastHelper.showMessage(getString(SettingResources.guideKeyCountLongIds[settings.seventhIndex]));
                onTargetEvent(this, 5);
                // This branch shows its own toast and returns before the shared toast below.
                return;
            case R.id.button_Layout:
                KeyboardView piano = (KeyboardView) findCachedView(R.id.view_Piano);
                KeyboardRange layout = piano.getState();
                // Zoom steps 1.5, 2.0, 2.5, 3.0 and then wraps back to 1.5.
                layout.zoom = layout.zoom < 3.0f ? layout.zoom + 0.5f : 1.5f;
                // Recalculate before clamping so the clamp uses the new unitWidth.
                layout.recalculate();
                piano.clampKeyboardScroll();
                // Layout changes show no toast.
                return;
            default:
                return;
        }
        ToastHelper.showMessage(longString);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // ChordUtils.context is set before chord data loads, and the data loads before the layout
        // is inflated.
        super.onCreate(savedInstanceState);
        // 액티비티 콘텍스트 연결
        ChordUtils.context = this;

        // 화음/음계 데이터 불러옴
        ChordUtils.initIntervals();
        ChordHolder.refresh();

        // UI 표시
        setContentView(R.layout.activity_main);

        // UI 컨트롤 업데이트
        onBroadcast(this, 102);
        onBroadcast(this, 4);
        onBroadcast(this, 3);
        onBroadcast(this, 9);
    }

    @Override
    public void onPause() {
        // Settings are saved on every pause, not only on exit.
        super.onPause();

        // 설정 저장
        StateStore.saveState("data", ChordHolder.instance, this);

        // 피아노 자동 연주 종료
        ((AutomaticPlayablePianoView) findCachedView(R.id.view_Piano)).stopAutoPlay();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // 음 호출
        SoundPlayer.loadSounds(ControlIds.noteSampleIds, this);

        // 설정 불러옴
        StateStore.loadState("data", ChordHolder.instance, this);

        // 컨트롤 설정 업데이트
        updateKeyGuide(null);

        // 메시지 큐 전송
        HashMap<String, Object> args = new HashMap<String, Object>();
        // The piano view is passed to message 1 under the key "PianoView".
        args.put("PianoView", findCachedView(R.id.view_Piano));
        // Message 1 has a null target and a map as its data, and it is sent only after sounds and
        // saved settings are loaded.
        onTargetEventWithData(null, 1, args);
        // Event 3 is sent again, scheduled with 0.1f rather than sent at once.
        onScheduledEvent(3, 0.1f);

        ToastHelper.showMessage("");
    }

    // 버튼, 메시지 창, 배너 연결
    public void setUpViews()
    {
        // The store button keeps the listener AdActivity gave it.
        int[] buttonIds = {R.id.button_Sound, R.id.button_KeyGuide_Line, R.id.button_KeyGuide_7th, R.id.button_Layout,
                R.id.button_MoveLeft, R.id.button_MoveRight, R.id.button_ClearTouch, R.id.button_ChangeSubView, R.id.button_ChangeSubView2};
        // Only these nine ids are routed to onClick.
        for (int id : buttonIds)
            findCachedView(id).setOnClickListener(this);
        // Stores this screen's text view in ToastHelper's static field.
        ToastHelper.messageView = (TextView) findCachedView(R.id.text_Message);
        loadBannerAd();
        // The screen always shows the key guide, so its buttons show from the start.
        onTargetEventWithData(this, 4, findCachedView(R.id.layout_KeyGuide).getTag());
    }
}
