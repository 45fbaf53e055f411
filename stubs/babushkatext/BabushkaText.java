// Stand-in for the BabushkaText library (babushkatext.BabushkaText, not served by any registry): a TextView
// built from styled pieces: clearPieces(), addPiece(Piece) and showPieces(), and on Piece.Builder the fields
// textColor (0: the view's own), textSizeRelative (size relative to the view's text size), style (Typeface style)
// and build().
package babushkatext;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BabushkaText extends TextView
{
	private final List<Piece> pieces = new ArrayList<Piece>();

	public BabushkaText(Context context)
	{
		super(context);
	}

	public BabushkaText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** remove all pieces */
	public void clearPieces()
	{
		pieces.clear();
	}

	/** add a piece */
	public void addPiece(Piece piece)
	{
		pieces.add(piece);
	}

	/** show the pieces */
	public void showPieces()
	{
		SpannableStringBuilder text = new SpannableStringBuilder();
		for (Piece piece : pieces)
		{
			int start = text.length();
			text.append(piece.text);
			int end = text.length();
			if (piece.textColor != 0)
				text.setSpan(new ForegroundColorSpan(piece.textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setSpan(new RelativeSizeSpan(piece.textSizeRelative), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setSpan(new StyleSpan(piece.style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(text);
	}

	public static class Piece
	{
		private final String text;
		private final int textColor;
		private final float textSizeRelative;
		private final int style;

		private Piece(Builder builder)
		{
			text = builder.text;
			textColor = builder.textColor;
			textSizeRelative = builder.textSizeRelative;
			style = builder.style;
		}

		public static class Builder
		{
			private final String text;
			/** text colour, 0: the view's own */
			public int textColor = 0;
			/** size relative to the view's text size */
			public float textSizeRelative = 1f;
			/** Typeface style */
			public int style = android.graphics.Typeface.NORMAL;

			public Builder(String text)
			{
				this.text = text;
			}

			/** build the piece */
			public Piece build()
			{
				return new Piece(this);
			}
		}
	}
}
