/*
 * Stand-in for the XPopup library, which no registry here serves. The app calls it under
 * obfuscated member names, kept as written: X, M, L and c0 hide what they set, so they are
 * accepted and change nothing; t(popup) hands the popup on for K() to show.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public final class XPopup {
    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder X(boolean value) {
            return this;
        }

        public Builder M(boolean value) {
            return this;
        }

        public Builder L(boolean value) {
            return this;
        }

        public Builder c0(boolean value) {
            return this;
        }

        public BasePopupView t(BasePopupView popup) {
            return popup;
        }
    }
}
