// Stand-in for the JCVideoPlayer library (not served by any registry): a video player view. It shows the thumbnail (loaded
// with the universal image loader), the title if asked, and a start button; the start button plays the video through a
// VideoView, a tap on the playing video pauses it. One player plays at a time.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The static field playing marks the one player with a loaded video: start releases any other
 * player and sets the URI only when this player is not already that one, so a paused video resumes
 * in place; release, run on completion, by releaseAllVideos or by setUp on this player, stops
 * playback, shows the thumbnail and button again and clears the field.
 */
public class JCVideoPlayer extends FrameLayout {
	private static ImageView.ScaleType thumbScaleType = ImageView.ScaleType.FIT_CENTER;
	private static JCVideoPlayer playing;

	public final ImageView ivStart;
	private final VideoView videoView;
	private final ImageView ivThumb;
	private final TextView tvTitle;
	private String url;

	public JCVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		videoView = new VideoView(context);
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		ivThumb = new ImageView(context);
		addView(ivThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tvTitle = new TextView(context);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setVisibility(View.GONE);
		addView(tvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
		ivStart = new ImageView(context);
		ivStart.setImageResource(android.R.drawable.ic_media_play);
		addView(ivStart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		ivStart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				start();
			}
		});
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoView.isPlaying()) {
					videoView.pause();
					ivStart.setVisibility(View.VISIBLE);
				}
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				release();
			}
		});
	}

	public static void setThumbImageViewScalType(ImageView.ScaleType scaleType) {
		thumbScaleType = scaleType;
	}

	public static void releaseAllVideos() {
		if (playing != null) {
			playing.release();
		}
	}

	public void setIfShowTitle(boolean ifShowTitle) {
		tvTitle.setVisibility(ifShowTitle ? View.VISIBLE : View.GONE);
	}

	public void setUp(String url, String thumb, String title, boolean ifShowTitle) {
		if (playing == this) {
			release();
		}
		this.url = url;
		tvTitle.setText(title);
		setIfShowTitle(ifShowTitle);
		ivThumb.setScaleType(thumbScaleType);
		ImageLoader.getInstance().displayImage(thumb, ivThumb);
	}

	private void start() {
		if (playing != this) {
			releaseAllVideos();
			videoView.setVideoURI(Uri.parse(url));
			playing = this;
		}
		videoView.start();
		ivThumb.setVisibility(View.GONE);
		ivStart.setVisibility(View.GONE);
	}

	private void release() {
		videoView.stopPlayback();
		ivThumb.setVisibility(View.VISIBLE);
		ivStart.setVisibility(View.VISIBLE);
		playing = null;
	}
}
