package com.velvarix.abilect.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its text justified: each "\n" starts a paragraph, every line but a paragraph's last is
 * spread to the full width. Words stand at least the word spacing apart, and lines are the line
 * spacing apart beyond the text height.
 */
public class JustifiedTextView extends View {
    private final String text;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private float wordSpacing;
    private float lineSpacing;
    /** Lines of the last layout; each flagged whether it ends its paragraph. */
    private final List<List<String>> lines = new ArrayList<>();
    private final List<Boolean> lastOfParagraph = new ArrayList<>();
    /** The width the lines were broken for; -1 before the first layout. */
    private float brokenWidth = -1;

    public JustifiedTextView(Context context, String text) {
        super(context);
        this.text = text;
        paint.setColor(Color.parseColor("#212121"));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        wordSpacing = paint.measureText(" ");
    }

    public void setWordSpacing(float wordSpacing) {
        this.wordSpacing = wordSpacing;
        requestLayout();
        invalidate();
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        requestLayout();
        invalidate();
    }

    private float lineHeight() {
        return paint.getFontSpacing() + lineSpacing;
    }

    private void breakLines(float width) {
        brokenWidth = width;
        lines.clear();
        lastOfParagraph.clear();
        for (String paragraph : text.split("\n")) {
            List<String> line = new ArrayList<>();
            float used = 0;
            for (String word : paragraph.trim().split("\\s+")) {
                if (word.isEmpty()) continue;
                float w = paint.measureText(word);
                if (!line.isEmpty() && used + wordSpacing + w > width) {
                    lines.add(line);
                    lastOfParagraph.add(false);
                    line = new ArrayList<>();
                    used = 0;
                }
                used += (line.isEmpty() ? 0 : wordSpacing) + w;
                line.add(word);
            }
            lines.add(line);
            lastOfParagraph.add(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        breakLines(width - getPaddingLeft() - getPaddingRight());
        int height = (int) Math.ceil(lines.size() * lineHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // onMeasure broke the lines already, unless the layout gave another width.
        if (width != brokenWidth) breakLines(width);
        float baseline = getPaddingTop() - paint.ascent();
        for (int i = 0; i < lines.size(); i++) {
            List<String> line = lines.get(i);
            float gap = wordSpacing;
            if (!lastOfParagraph.get(i) && line.size() > 1) {
                float words = 0;
                for (String word : line) words += paint.measureText(word);
                gap = (width - words) / (line.size() - 1);
            }
            float x = getPaddingLeft();
            for (String word : line) {
                canvas.drawText(word, x, baseline, paint);
                x += paint.measureText(word) + gap;
            }
            baseline += lineHeight();
        }
    }
}
