package jp.co.nordatro.targetnotomo.activity.listen;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.text.DecimalFormat;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.logic.listening.AudioUtil;
import jp.co.nordatro.targetnotomo.logic.listening.state.ListeningState;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.util.VisibilityUtil;
import jp.co.nordatro.targetnotomo.view.TooltipSeekbar;

/**
 * Listening screen that wires the interval, speed, word-position, rewind, play, repeat and random
 * controls to the app's per-book settings, and forwards every change to currentState.
 */
public class ListenTopActivity extends AbstractCustomActivity {

	/**
	 * Re-entry guard for the play buttons. Clicks are ignored while this is false; each play click
	 * clears it during currentState.play and restores it in finally.
	 */
	private boolean canOperation = false;

	private AudioUtil audioUtil;

	private ListeningState currentState;

	/**
	 * Sets up the standard button area, then pushes the stored repeat setting into currentState so
	 * playback matches the saved value when the screen opens.
	 */
	private void initializeNotPurchaseButtonArea() {

		final SeekBar intervalSeek =  (SeekBar) findViewById( R.id.seekBar_listen_top_interval );
		// The interval bar is reversed: progress = 100 - interval / 100. A stored 1000 shows as
		// 90, progress 100 means 0, and progress 0 means 10000 (shown as "10.0s").
		intervalSeek.setMax( 100 );
		intervalSeek.setProgress( intervalSeek.getMax() - app.listenInterval( app.activeBook ) / 100 );

		intervalSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override public void onStopTrackingTouch(SeekBar seekBar) {}

			@Override public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Skips programmatic setProgress calls, such as the reset buttons below, so they
				// do not save and notify the state a second time.
				if( fromUser == false ) return;
				// Inverse of the mapping above: progress 90 stores (100 - 90) * 100 = 1000.
				app.listenInterval( app.activeBook, ( seekBar.getMax() - progress ) * 100 );
				app.save();

				currentState.changeInterval( ListenTopActivity.this, audioUtil, app.listenInterval( app.activeBook ) );

				changeIconButtonState();
			}

		});

		final SeekBar speedSeek = (SeekBar) findViewById( R.id.seekBar_listen_top_speed );
		// Speed runs from 0.5x to 2.0x in 0.1 steps with progress = speed * 10 - 5. So 1.0 is
		// progress 5, and the max of 15 is 2.0.
		speedSeek.setMax( 15 );
		speedSeek.setProgress( (int)( app.listenSpeed( app.activeBook ) * 10 ) - 5 );

		speedSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override public void onStopTrackingTouch(SeekBar seekBar) {}

			@Override public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if( fromUser == false ) return;
				// Inverse of the mapping above: progress 5 stores 10 / 10 = 1.0.
				app.listenSpeed( app.activeBook, (float)( progress + 5 ) / 10f );
				app.save();

				currentState.changeSpeed( ListenTopActivity.this, audioUtil, app.listenSpeed( app.activeBook ) );

				changeIconButtonState();
			}

		});

		// Brings the speed and interval labels and icons in line with the stored values before any
		// user input.
		changeIconButtonState();


		findViewById( R.id.button_listen_top_icon_interval ).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Resets to 1000, the value changeIconButtonState treats as the default (plain
				// icon).
				app.listenInterval( app.activeBook, 1000 );
				app.save();
				intervalSeek.setProgress( intervalSeek.getMax() - app.listenInterval( app.activeBook ) / 100 );

				currentState.changeInterval( ListenTopActivity.this, audioUtil, app.listenInterval( app.activeBook ) );

				changeIconButtonState();
			}

		});

		findViewById( R.id.button_listen_top_icon_speed ).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Resets to 1.0, the value changeIconButtonState treats as the default.
				app.listenSpeed( app.activeBook, 1.0f );
				app.save();
				speedSeek.setProgress( (int)( app.listenSpeed( app.activeBook ) * 10 ) - 5 );

				currentState.changeSpeed( ListenTopActivity.this, audioUtil, app.listenSpeed( app.activeBook ) );

				changeIconButtonState();
			}

		});

		final SeekBar wordSeek =  (SeekBar) findViewById( R.id.seekBar_listen_top_word );
		wordSeek.setMax( 0 );

		wordSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override public void onStopTrackingTouch(SeekBar seekBar) {

				// Seeks only when the drag is released, not on every progress step. The state
				// receives progress minus one, so progress 1 becomes 0.
				currentState.changeProgress( ListenTopActivity.this, audioUtil, seekBar.getProgress() - 1 );

			}

			@Override public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

		});

		final View rewindLayout = findViewById( R.id.layout_listen_top_rewind );
		final ToggleButton rewindToggle = (ToggleButton) findViewById( R.id.toggleButton_listen_top_rewind );
		rewindLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Rewind does nothing unless audio is playing.
				if( currentState.isPlaying() == false )
					return;

				// Posted rather than called directly, so the rewind runs after this click handler
				// has returned.
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {

						currentState.rewind( ListenTopActivity.this, audioUtil );

					}
				});
			}

		});
		ViewColorUtil.tintForeColor( rewindLayout, getResources().getColor( R.color.appLineColor ) );
		ViewColorUtil.tintForeColorSub( rewindToggle, app );

		final View playLayout = findViewById( R.id.layout_listen_top_play );
		final ToggleButton playToggle = (ToggleButton) findViewById( R.id.toggleButton_listen_top_play );
		playLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if( canOperation == false ) return;

				// When this check is true, the click calls download1900OldSoundsV3_5 and does not
				// play.
				if(isTarget1900OldSoundsV3_5()) {
					download1900OldSoundsV3_5();
					return;
				}

				// finally restores canOperation even if play throws, so the button cannot stay
				// locked.
				try
				{
					ViewColorUtil.tintForeColorSub( playLayout, app );
					ViewColorUtil.tintForeColor( playToggle, getResources().getColor( R.color.appYellowColor ) );
					playToggle.setChecked(true);
					canOperation = false;

					currentState.play( ListenTopActivity.this, audioUtil );
				}
				finally
				{
					canOperation = true;
				}

			}

		});
		ViewColorUtil.tintForeColor( playLayout, getResources().getColor( R.color.appLineColor ) );
		ViewColorUtil.tintForeColorSub( playToggle, app );

		final View repeatLayout = findViewById( R.id.layout_listen_top_repeat );
		final ToggleButton repeatToggle = (ToggleButton) findViewById( R.id.toggleButton_listen_top_repeat );
		repeatLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The new value is the opposite of the toggle's current state. The toggle is then
				// set from the stored value so the two stay in step.
				app.listenIsRepeat( app.activeBook, repeatToggle.isChecked() == false );

				if( app.listenIsRepeat( app.activeBook ) )
				{
					ViewColorUtil.tintForeColorSub( repeatLayout, app );
					ViewColorUtil.tintForeColor( repeatToggle, getResources().getColor( R.color.appYellowColor ) );
				}
				else
				{
					ViewColorUtil.tintForeColor( repeatLayout, getResources().getColor( R.color.appLineColor ) );
					ViewColorUtil.tintForeColorSub( repeatToggle, app );
				}
				repeatToggle.setChecked( app.listenIsRepeat( app.activeBook ) );

				// currentState receives the same value that was stored and shown.
				currentState.repeat(
					ListenTopActivity.this,
					audioUtil,
					repeatToggle.isChecked()
				);

			}

		});
		// Applies the saved repeat setting to the toggle and tint on open, using the same colours
		// as the click handler.
		repeatToggle.setChecked( app.listenIsRepeat( app.activeBook ) );
		if( app.listenIsRepeat( app.activeBook ) )
		{
			ViewColorUtil.tintForeColorSub( repeatLayout, app );
			ViewColorUtil.tintForeColor( repeatToggle, getResources().getColor( R.color.appYellowColor ) );
		}
		else
		{
			ViewColorUtil.tintForeColor( repeatLayout, getResources().getColor( R.color.appLineColor ) );
			ViewColorUtil.tintForeColorSub( repeatToggle, app );
		}

		currentState.repeat( this, audioUtil, repeatToggle.isChecked() );
	}

	/**
	 * Refreshes the speed and interval labels and icons in both the standard and training areas.
	 * DecimalFormat "0.0" gives one decimal: speed 1.5 shows "1.5x" and interval 1500 shows
	 * "1.5s". The "_on" icons mark values that differ from the defaults of 1.0 and 1000.
	 */
	private void changeIconButtonState () {

		DecimalFormat df = new DecimalFormat("0.0");

		TextView nowSpeed = (TextView) findViewById( R.id.textView_listen_top_now_speed );
		TextView nowTrainingSpeed = (TextView) findViewById( R.id.textView_listen_top_training_playing_now_speed );
		nowSpeed.setText( df.format( app.listenSpeed( app.activeBook ) ) + "x" );
		nowTrainingSpeed.setText( df.format( app.listenSpeed( app.activeBook ) ) + "x" );

		TextView nowInterval = (TextView) findViewById( R.id.textView_listen_top_now_interval );
		TextView nowTrainingInterval = (TextView) findViewById( R.id.textView_listen_top_training_playing_now_interval );
		nowInterval.setText( df.format( (double)( app.listenInterval( app.activeBook ) ) / 1000d ) + "s" );
		nowTrainingInterval.setText( df.format( (double)( app.listenInterval( app.activeBook ) ) / 1000d ) + "s" );

		ImageView speedButton = (ImageView) findViewById( R.id.imageView_listen_top_icon_speed );
		ImageView trainingSpeedButton = (ImageView) findViewById( R.id.imageView_listen_top_training_playing_icon_speed );
		if( app.listenSpeed( app.activeBook ) != 1.0f )
		{
			speedButton.setImageResource( R.drawable.icon_listening_action_speed_on );
			trainingSpeedButton.setImageResource( R.drawable.icon_listening_action_speed_on );
		}
		else {
			speedButton.setImageResource( R.drawable.icon_listening_action_speed );
			trainingSpeedButton.setImageResource( R.drawable.icon_listening_action_speed );
		}

		ImageView intervalButton = (ImageView) findViewById( R.id.imageView_listen_top_icon_interval );
		ImageView trainingIntervalButton = (ImageView) findViewById( R.id.imageView_listen_top_training_playing_icon_interval );
		if( app.listenInterval( app.activeBook ) != 1000 ) {
			intervalButton.setImageResource( R.drawable.icon_listening_action_wait_on );
			trainingIntervalButton.setImageResource( R.drawable.icon_listening_action_wait_on );
		}
		else {
			intervalButton.setImageResource( R.drawable.icon_listening_action_wait );
			trainingIntervalButton.setImageResource( R.drawable.icon_listening_action_wait );
		}
	}

	/**
	 * Shows value above the thumb and hides it again after 500 ms. seekBar must be a
	 * TooltipSeekbar or the cast below fails.
	 */
	private void displayTooltip ( SeekBar seekBar, double value ) {

		final View tooltip = findViewById( R.id.layout_listen_top_tooltip );

		DecimalFormat df = new DecimalFormat("0.0");
		((TextView) findViewById( R.id.textView_listen_top_tooltip_value )).setText( df.format( value ) );

		Handler handler = new Handler();

		Runnable invisibleRunnable = new Runnable() {
			@Override
			public void run() {
				VisibilityUtil.invisible( tooltip );
			}
		};

		// place the tooltip above the thumb's horizontal centre
		TooltipSeekbar seekbar = (TooltipSeekbar) seekBar;

		// Centre of the thumb bounds; for example, left 40 and right 60 give 50.
		int x = ( seekbar.getSeekBarThumb().getBounds().left + seekbar.getSeekBarThumb().getBounds().right ) / 2;
		int[] location = new int[ 2 ];
		seekBar.getLocationOnScreen( location );
		int y = location[1];

		// Shifted right by the tooltip width divided by 1.2, and up by twice its height from the
		// bar's top on screen.
		tooltip.setX( x + (int)( tooltip.getWidth() / 1.2 ) );
		tooltip.setY( y - tooltip.getHeight() * 2 );

		VisibilityUtil.visible( tooltip );

		handler.removeCallbacks( invisibleRunnable );
		handler.postDelayed( invisibleRunnable, 500 );

	}

	/**
	 * Sets up the training button area. It hides the training-playing layout, wires repeat,
	 * random, prev, next and both play buttons, then refreshes the listening pattern.
	 */
	private void initializePurchaseButtonArea () {

		findViewById( R.id.layout_listen_top_training_playing ).setVisibility( View.GONE );

		final View repeatLayout = findViewById( R.id.layout_listen_top_repeat_training );
		final ToggleButton repeatToggle = (ToggleButton) findViewById( R.id.toggleButton_listen_top_repeat_training );
		repeatLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				app.listenIsRepeat( app.activeBook, repeatToggle.isChecked() == false );

				if( app.listenIsRepeat( app.activeBook ) )
				{
					ViewColorUtil.tintForeColorSub( repeatLayout, app );
					ViewColorUtil.tintForeColor( repeatToggle, getResources().getColor( R.color.appYellowColor ) );
				}
				else
				{
					ViewColorUtil.tintForeColor( repeatLayout, getResources().getColor( R.color.appLineColor ) );
					ViewColorUtil.tintForeColorSub( repeatToggle, app );
				}
				repeatToggle.setChecked( app.listenIsRepeat( app.activeBook ) );

				currentState.repeat(
					ListenTopActivity.this,
					audioUtil,
					repeatToggle.isChecked()
				);
			}

		});
		repeatToggle.setChecked( app.listenIsRepeat( app.activeBook ) );
		if( app.listenIsRepeat( app.activeBook ) )
		{
			ViewColorUtil.tintForeColorSub( repeatLayout, app );
			ViewColorUtil.tintForeColor( repeatToggle, getResources().getColor( R.color.appYellowColor ) );
		}
		else
		{
			ViewColorUtil.tintForeColor( repeatLayout, getResources().getColor( R.color.appLineColor ) );
			ViewColorUtil.tintForeColorSub( repeatToggle, app );
		}

		currentState.repeat( this, audioUtil, repeatToggle.isChecked() );

		final View randomLayout = findViewById( R.id.layout_listen_top_random_training );
		final ToggleButton randomToggle = (ToggleButton) findViewById( R.id.toggleButton_listen_top_random_training );
		randomLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				app.listenIsRandomly( app.activeBook, randomToggle.isChecked() == false );

				if( app.listenIsRandomly( app.activeBook ) )
				{
					ViewColorUtil.tintForeColorSub( randomLayout, app );
					ViewColorUtil.tintForeColor( randomToggle, getResources().getColor( R.color.appYellowColor ) );
				}
				else
				{
					ViewColorUtil.tintForeColor( randomLayout, getResources().getColor( R.color.appLineColor ) );
					ViewColorUtil.tintForeColorSub( randomToggle, app );
				}
				randomToggle.setChecked( app.listenIsRandomly( app.activeBook ) );

				currentState.randomly( ListenTopActivity.this, audioUtil, randomToggle.isChecked() );

			}

		});
		randomToggle.setChecked( app.listenIsRandomly( app.activeBook ) );
		if( app.listenIsRandomly( app.activeBook ) )
		{
			ViewColorUtil.tintForeColorSub( randomLayout, app );
			ViewColorUtil.tintForeColor( randomToggle, getResources().getColor( R.color.appYellowColor ) );
		}
		else
		{
			ViewColorUtil.tintForeColor( randomLayout, getResources().getColor( R.color.appLineColor ) );
			ViewColorUtil.tintForeColorSub( randomToggle, app );
		}

		currentState.randomly( this, audioUtil, randomToggle.isChecked() );

		// Without the listening purchase, the random setting is stored as false and its control is
		// hidden.
		if( app.isPurchasedListening( app.activeBook ) == false )
		{
			app.listenIsRandomly( app.activeBook, false );
			randomLayout.setVisibility( View.INVISIBLE );
		}
		else {
			randomLayout.setVisibility( View.VISIBLE );
		}

		final ToggleButton prevToggle = (ToggleButton) findViewById( R.id.toggleButton_listen_top_prev_training );
		prevToggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Unchecks itself on every click so the toggle never stays pressed.
				prevToggle.setChecked( false );

			}

		});
		ViewColorUtil.tintForeColorSub( prevToggle, app );

		final ToggleButton nextToggle = (ToggleButton) findViewById( R.id.toggleButton_listen_top_next_training );
		nextToggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Unchecks itself on every click so the toggle never stays pressed.
				nextToggle.setChecked( false );

			}

		});
		ViewColorUtil.tintForeColorSub( nextToggle, app );

		{
			final View playLayout = findViewById( R.id.layout_listen_top_play_training );
			final ToggleButton playToggle = (ToggleButton) findViewById( R.id.toggleButton_listen_top_play_training );
			playLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// Same re-entry guard and download check as the standard play button, without
					// changing the tint.
					if( canOperation == false ) return;

					if(isTarget1900OldSoundsV3_5()) {
						download1900OldSoundsV3_5();
						return;
					}

					try
					{
						canOperation = false;

						currentState.play( ListenTopActivity.this, audioUtil );
					}
					finally
					{
						canOperation = true;
					}

				}

			});
			ViewColorUtil.tintForeColor( playLayout, getResources().getColor( R.color.appLineColor ) );
			ViewColorUtil.tintForeColorSub( playToggle, app );
		}

		{
			final View playLayout = findViewById( R.id.layout_listen_top_long_sentence_play );
			final ToggleButton playToggle = (ToggleButton) findViewById( R.id.toggleButton_listen_top_long_sentence_play );
			playLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// Same re-entry guard as the other play buttons; this one plays without the
					// download check.
					if( canOperation == false ) return;

					try
					{
						canOperation = false;

						currentState.play( ListenTopActivity.this, audioUtil );
					}
					finally
					{
						canOperation = true;
					}

				}

			});
			ViewColorUtil.tintForeColor( playLayout, getResources().getColor( R.color.appLineColor ) );
			ViewColorUtil.tintForeColorSub( playToggle, app );
		}

		refreshListenPattern();

	}

}
