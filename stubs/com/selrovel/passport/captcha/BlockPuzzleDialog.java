// Stand-in for the sign-in (passport) SDK's slide captcha: a puzzle piece is slid with the SDK's
// SlideView onto a gap; ending within a few percent of the gap passes and gives a token for one SMS.
package com.selrovel.passport.captcha;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrovel.passport.PassportAccess;
import com.selrovel.passport.captcha.listener.OnMotionResultSuccessListener;
import com.selrovel.passport.captcha.utils.DisplayUtil;
import com.selrovel.passport.captcha.widget.SlideView;

public class BlockPuzzleDialog extends Dialog {
    private final PuzzleView puzzle;
    private final SlideView slideView;
    private final TextView tip;

    public BlockPuzzleDialog(Context context, final OnMotionResultSuccessListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = DisplayUtil.dip2px(context, 16);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("请拖动滑块，使拼图对准缺口");
        title.setTextColor(Color.BLACK);
        root.addView(title);
        puzzle = new PuzzleView(context);
        root.addView(puzzle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 80)));
        slideView = new SlideView(context);
        slideView.setInitStyle();
        root.addView(slideView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tip = new TextView(context);
        tip.setTextColor(Color.parseColor("#ED6C6C"));
        root.addView(tip);
        setContentView(root);
        slideView.addSlideListener(new SlideView.OnSlideListener() {
            @Override
            public void onSlideStart(int x) {
                tip.setText("");
            }

            @Override
            public void onSlideMove(int distance, int progress) {
                puzzle.progress = progress;
                puzzle.invalidate();
            }

            @Override
            public void onSlideUp(int distance, int progress) {
                if (Math.abs(progress - puzzle.target) <= PassportAccess.slideTolerance()) {
                    slideView.setSuccessStyle();
                    dismiss();
                    listener.onResultSuccess(PassportAccess.issueMotionToken());
                } else {
                    slideView.setErrorStyle();
                    tip.setText("验证失败，请重试");
                    puzzle.target = PassportAccess.newSlideTarget();
                    puzzle.progress = 0;
                    puzzle.invalidate();
                    slideView.reset();
                }
            }
        });
    }

    /** Where the gap is, in percent of the track. */
    public int getTarget() {
        return puzzle.target;
    }

    public SlideView getSlideView() {
        return slideView;
    }

    private static class PuzzleView extends View {
        int target = PassportAccess.newSlideTarget();
        int progress;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PuzzleView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight(), piece = h / 2;
            canvas.drawColor(Color.parseColor("#D6E8FD"));
            paint.setColor(Color.parseColor("#555555"));
            float gapX = (w - piece) * target / 100f;
            canvas.drawRect(gapX, h / 4f, gapX + piece, h / 4f + piece, paint);
            paint.setColor(Color.parseColor("#3A91F5"));
            float pieceX = (w - piece) * progress / 100f;
            canvas.drawRect(pieceX, h / 4f, pieceX + piece, h / 4f + piece, paint);
        }
    }
}
