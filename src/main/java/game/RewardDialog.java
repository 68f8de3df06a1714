/*
 * Builds a full-screen reward popup with a title, a message chosen per reward level and a "Claim
 * Now" button, and reports its life cycle to an AdDisplayer. setup must run before the content
 * view is built, because createContentView reads rewardInfo and textSource without null checks.
 * show calls onAdOpened before the dialog appears. dismiss calls dismissAd after it closes. The
 * claim button only slides the dialog out.
 */
package game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class RewardDialog extends SlideDialog implements View.OnClickListener
{
  private AdDisplayer	   listener;
  private AdInfo	   rewardInfo;
  private RewardTextSource textSource;
  private boolean	   useAltText;
  
  public RewardDialog(Context context) {
    super(context, PromoManager.dialogTheme);
  }
  
  /**
   * Every call to dismiss notifies the listener after the dialog itself has closed.
   */
  @Override public final void dismiss() {
    super.dismiss();
    if (listener != null) {
      listener.dismissAd();
    }
  }
  
  @Override public final void onClick(View view) {
    // 7890 is the id that createContentView gives the claim button; the two values must match.
    if (view.getId() == 7890) {
      slideOutAndDismiss();
    }
  }
  
  @Override public final void show() {
    if (listener != null) {
      listener.onAdOpened(rewardInfo);
    }
    super.show();
  }
  
  @Override public final View createContentView()
  {
    RelativeLayout relativeMain = new RelativeLayout(context);
    relativeMain.setBackgroundColor(-1895825408);
    // Outer padding is 50 design units on each axis, scaled to the screen.
    int exitDialogPaddingWidth = (int)ScaleUtil.scaleWidth(context, 50.0F);
    int exitDialogPaddingHeight = (int)ScaleUtil.scaleHeight(context, 50.0F);
    relativeMain.setPadding(exitDialogPaddingWidth, exitDialogPaddingHeight, exitDialogPaddingWidth, exitDialogPaddingHeight);
    // The content box is 400 by 350 scaled units and is centred in the dimmed backdrop.
    android.widget.RelativeLayout.LayoutParams linearParams = new android.widget.RelativeLayout.LayoutParams((int)ScaleUtil.scaleWidth(context, 400.0F), (int)ScaleUtil.scaleHeight(context, 350.0F));
    LinearLayout exitDialogContainer = new LinearLayout(context);
    // Weight sum 6 splits the box 1 to 5 between title and body. For example, a scaled height of
    // 350 gives the title about 58 and the body about 292.
    exitDialogContainer.setWeightSum(6.0F);
    exitDialogContainer.setOrientation(LinearLayout.VERTICAL);
    linearParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    relativeMain.addView(exitDialogContainer, linearParams);
    // A height of 0 lets the weight alone decide each child's height.
    android.widget.LinearLayout.LayoutParams lParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
    lParams.weight = 1.0F;
    TextView exitDialogTitle = new TextView(context);
    exitDialogTitle.setBackgroundColor(-9920711);
    exitDialogTitle.setGravity(Gravity.CENTER);
    exitDialogTitle.setTextSize(ScaleUtil.scalePixels(context, 32));
    exitDialogTitle.setText("Reward");
    exitDialogTitle.setTypeface(null, Typeface.BOLD);
    exitDialogTitle.setTextColor(Color.WHITE);
    exitDialogContainer.addView(exitDialogTitle, lParams);
    lParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
    lParams.weight = 5.0F;
    LinearLayout innerContainer = new LinearLayout(context);
    innerContainer.setBackgroundColor(-1118482);
    // The body's weight sum 7 gives the message 5/7 and the button row 2/7 of its height.
    innerContainer.setWeightSum(7.0F);
    innerContainer.setOrientation(LinearLayout.VERTICAL);
    exitDialogContainer.addView(innerContainer, lParams);
    lParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
    lParams.weight = 5.0F;
    TextView exitDialogMessage = new TextView(context);
    exitDialogMessage.setGravity(Gravity.CENTER);
    exitDialogMessage.setTextSize(ScaleUtil.scalePixels(context, 24));
    exitDialogMessage.setTextColor(Color.BLACK);
    int level = rewardInfo.getLevel();
    String message = useAltText ? textSource.getAltText(level) : textSource.getText(level);
    // The default thanks text is used when the source gives null, an empty string or the literal
    // text "null".
    if ((message == null) || (message.equals("")) || (message.equalsIgnoreCase("null"))) {
      message = "Thank You for Downloading <BR>" + rewardInfo.getAppName() + ".";
    }
    // The action line is added only for the normal text, only when the reward has an action, and
    // only when a suffix exists for this level.
    if ((rewardInfo.getAction() != null) && (!useAltText)) {
      String suffix = textSource.getSuffix(level);
      if (suffix != null) {
	message = message + "<BR><BR>" + rewardInfo.getActionText() + suffix;
      }
    }
    // Html.fromHtml treats raw newlines as spaces, so they become <BR>. Any APP_NAME placeholder
    // gets the reward's app name.
    String finalMessage = message.replace("\n", "<BR>").replace("APP_NAME", rewardInfo.getAppName());
    
    exitDialogMessage.setText(Html.fromHtml(finalMessage));
    innerContainer.addView(exitDialogMessage, lParams);
    lParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
    lParams.weight = 2.0F;
    RelativeLayout relativeMainButtons = new RelativeLayout(context);
    innerContainer.addView(relativeMainButtons, lParams);
    android.widget.RelativeLayout.LayoutParams rParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    rParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    Button claimButton = new Button(context);
    claimButton.setOnClickListener(this);
    claimButton.setId(7890);
    // The button background has rounded corners with a radius of 3 scaled units, in the same
    // colour as the title bar.
    claimButton.setBackgroundDrawable(AppUtils.createRoundedDrawable(ScaleUtil.scaleValue(context, 3.0F), -9920711));
    claimButton.setGravity(Gravity.CENTER);
    claimButton.setTextSize(ScaleUtil.scalePixels(context, 24));
    claimButton.setText("Claim Now");
    claimButton.setTextColor(Color.WHITE);
    claimButton.setTypeface(null, Typeface.BOLD);
    // The padding variables are reused here for the button: 50 units across and 5 units down.
    exitDialogPaddingWidth = (int)ScaleUtil.scaleWidth(context, 50.0F);
    exitDialogPaddingHeight = (int)ScaleUtil.scaleHeight(context, 5.0F);
    claimButton.setPadding(exitDialogPaddingWidth, exitDialogPaddingHeight, exitDialogPaddingWidth, exitDialogPaddingHeight);
    relativeMainButtons.addView(claimButton, rParams);
    return relativeMain;
  }
  
  /**
   * Must be called before the content view is created. The values are only stored here.
   */
  public final void setup(AdDisplayer listener, AdInfo info, RewardTextSource textSource, boolean useAltText) {
    this.listener = listener;
    rewardInfo = info;
    this.textSource = textSource;
    this.useAltText = useAltText;
  }
}
