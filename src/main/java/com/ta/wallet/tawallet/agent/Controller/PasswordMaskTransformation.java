/*
 * Displays text as a row of mask characters of the same length, so a field keeps its real content
 * while showing none of it. The wrapper reads only the source's length, and sub-sequences are
 * wrapped again, so any slice the view takes also stays masked.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public class PasswordMaskTransformation implements TransformationMethod {
	private char maskChar = '\u2022';

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		return new MaskedCharSequence(source);
	}

	@Override
	public void onFocusChanged(View view, CharSequence sourceText,
			boolean focused, int direction, Rect previouslyFocusedRect) {
		// do nothing
	}

	private class MaskedCharSequence implements CharSequence {
		private final CharSequence text;

		public MaskedCharSequence(CharSequence text) {
			this.text = text;
		}

		@Override
		public char charAt(int index) {
			return maskChar;
		}

		@Override
		public int length() {
			return text.length();
		}

		@Override
		public CharSequence subSequence(int start, int end) {
			MaskedCharSequence maskedCharSequence = new MaskedCharSequence(
					text.subSequence(start, end));
			return maskedCharSequence;
		}
	}
}
