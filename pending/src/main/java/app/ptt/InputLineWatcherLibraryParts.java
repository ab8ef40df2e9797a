// Library-internal parts of InputLineWatcher.java that cannot compile outside their library (package-private
// or obfuscated classes of the library itself). They are kept here, verbatim, out of the build;
// the cases in InputLineWatcher.java throw UnsupportedOperationException in their place.
// package app.ptt;

// InputLineWatcher.java, case default (was lines 30-55):
                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                textInputLayout.u(!textInputLayout.O0, false);
                if (textInputLayout.y) {
                    textInputLayout.n(editable);
                }
                if (textInputLayout.G_3) {
                    textInputLayout.v(editable);
                }
                EditText editText = (EditText) this.holder;
                int lineCount = editText.getLineCount();
                int i = this.lineCount;
                if (lineCount != i) {
                    // The minimum height is set back to the layout's H0 only when the line count
                    // drops.
                    if (lineCount < i) {
                        int minimumHeight = editText.getMinimumHeight();
                        int i2 = textInputLayout.H0;
                        if (minimumHeight != i2) {
                            editText.setMinimumHeight(i2);
                        }
                    }
                    // Stored so the next edit compares against this count.
                    this.lineCount = lineCount;
                    return;
                }
                return;
