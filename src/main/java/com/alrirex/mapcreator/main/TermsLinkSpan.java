/*
 * Clickable span for the terms link that opens its URL with a view intent and draws itself
 * underlined, in the selected link colour while pressed and the normal link colour otherwise.
 */
package com.alrirex.mapcreator.main;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
* Link to the terms and conditions
*/
class TermsLinkSpan extends ClickableSpan {
  final SignUpActivity activity;

  /**
   * Set by LinkTouchHandler during a touch and read by updateDrawState to pick the colour.
   */
  public boolean pressed;

  public String url;

  public TermsLinkSpan(SignUpActivity activity, String url) {
    super();
    this.activity = activity;
    this.url = url;
    this.pressed = false;
  }

  @Override public void onClick(View view) {
    // Other links are reset before opening, and this one is then left marked pressed.
    activity.resetLinks();
    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    activity.startActivity(intent);
    pressed = true;
  }

  @Override public void updateDrawState(TextPaint ds) {
    if (pressed) {
      ds.setColor(Color.parseColor(activity.getString(R.color.LinkSelectedColor)));
      ds.setUnderlineText(true);
    } else {
      // If not pressed, show colored text.
      ds.setColor(Color.parseColor(activity.getString(R.color.LinkColor)));
      ds.setUnderlineText(true);
    }
  }
}
