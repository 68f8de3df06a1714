/*
 * Builds and runs a full-screen offer dialog. setup stores the listener, offer and text source,
 * and show logs a view before displaying. createContentView lays out a vertical column: a title, a
 * progress bar, a 400 by 300 image switcher, the promo text, the reward or non-incentive text, and
 * a row of two buttons. A tap on either button slides the dialog out, and dismiss tells the
 * listener that the ad closed.
 */
package game;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The interstitial offer: the offer's images, turning every 3 seconds, its texts, a download
 * button and a skip button. PromoManager shows none while stopped is set. setup must run before
 * show.
 */
final class InterstitialDialog extends SlideDialog implements View.OnClickListener
{
  static boolean stopped;
  /**
   * Handed the switcher, the image names, both animations and the progress bar; BitmapLoader
   * delivers the first image to it.
   */
  SlideshowController target;
  private AdDisplayer	   listener;
  private AdInfo	   offer;
  private RewardTextSource textSource;
  private boolean	   nonIncentive;

  InterstitialDialog(Context context) {
    super(context, PromoManager.dialogTheme);
  }

  /**
   * nonIncentive shows the offer's own level-4 texts instead of the reward text.
   */
  final void setup(AdDisplayer listener, AdInfo offer, RewardTextSource textSource, boolean nonIncentive) {
    this.listener = listener;
    this.offer = offer;
    this.textSource = textSource;
    this.nonIncentive = nonIncentive;
  }

  @Override public final void show() {
    // The view is recorded on every show call, before the dialog appears.
    AdStatsManager.recordView(context, offer.getAdId(), offer.getPackageName(), nonIncentive);
    super.show();
  }

  @Override public final void dismiss() {
    // The listener hears about the close after the dialog is gone, on the download path, the skip
    // path and any other dismiss.
    super.dismiss();
    if (listener != null) {
      listener.onAdClosed(offer);
    }
  }

  @Override public final void onClick(View view) {
    // 7891 is the download button; the other one skips.
    if (view.getId() == 7891) {
      // The click record, the download mark, the listener call and the store launch all happen
      // before the slide-out starts.
      AdStatsManager.recordClick(context, offer.getAdId(), offer.getPackageName(), nonIncentive);
      PromoManager.markDownloadStarted(offer.getPackageName(), nonIncentive);
      if (listener != null) {
        listener.showAd(offer);
      }
      AppUtils.openPlayStore(context, offer.getPackageName());
    }
    // Both buttons reach this line, so a skip tap only slides the dialog out.
    slideOutAndDismiss();
  }

  @Override public final View createContentView()
  {
    LinearLayout column = new LinearLayout(context);
    column.setOrientation(LinearLayout.VERTICAL);
    column.setGravity(Gravity.CENTER);
    column.setBackgroundColor(-1895825408);
    column.addView(label(nonIncentive ? offer.getNonIncentiveTitle() : offer.getAppName(), 32));
    ProgressBar progressBar = new ProgressBar(context);
    column.addView(progressBar);
    ImageSwitcher switcher = new ImageSwitcher(context);
    switcher.addView(new ImageView(context));
    switcher.addView(new ImageView(context));
    // The size is scaled by ScaleUtil from a 400 by 300 design.
    column.addView(switcher, new LinearLayout.LayoutParams((int)ScaleUtil.scaleWidth(context, 400.0F), (int)ScaleUtil.scaleHeight(context, 300.0F)));
    // Users of a replacement app see the replacement images.
    String[] images = PromoManager.anyInstalled(offer.getReplacementPackages()) ? offer.getReplacementImages() : offer.getImageNames();
    // The incoming image enters from one of its own widths to the right, and the outgoing one
    // leaves to one width on the left, each over 500 ms.
    TranslateAnimation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
    TranslateAnimation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
    inAnimation.setDuration(500L);
    outAnimation.setDuration(500L);
    target = new SlideshowController(this, switcher, images, inAnimation, outAnimation, progressBar);
    // With null images nothing loads and no rotation starts; with a single image it is shown
    // without rotating.
    if (images != null) {
      BitmapLoader.getInstance().load(target, PromoManager.imageBase + images[0]);
      if (images.length > 1) {
        // The rotator is posted on the switcher and first runs 3 s after the layout is built.
        switcher.postDelayed(new ImageRotator(this, images, switcher), 3000L);
      }
    }
    column.addView(label(offer.getPromoText(), 24));
    // The reward text comes from the text source by offer level; the text source is used only
    // here, and only when nonIncentive is false.
    column.addView(label(nonIncentive ? offer.getNonIncentiveText() : textSource.getNotificationText(offer.getLevel()), 24));
    LinearLayout buttons = new LinearLayout(context);
    buttons.addView(button(offer.getButtonText(), 7891));
    buttons.addView(button(offer.getSkipText(), 7892));
    column.addView(buttons);
    return column;
  }

  private TextView label(String text, int size) {
    TextView view = new TextView(context);
    view.setGravity(Gravity.CENTER);
    view.setTextColor(Color.WHITE);
    view.setTextSize(ScaleUtil.scalePixels(context, size));
    if (text != null) {
      // The APP_NAME placeholder is replaced with the offer's app name before the text is parsed
      // as HTML, so the name can sit inside markup.
      view.setText(Html.fromHtml(text.replace("APP_NAME", offer.getAppName())));
    }
    return view;
  }

  /**
   * Every button routes to onClick, which tells them apart by the id set here.
   */
  private Button button(String text, int id) {
    Button button = new Button(context);
    button.setId(id);
    button.setText(text);
    button.setOnClickListener(this);
    return button;
  }
}
