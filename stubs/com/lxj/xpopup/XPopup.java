/*
 * Stand-in for the XPopup library, which no registry here serves. X, M, L and c0 are obfuscated
 * names kept as the app calls them: they hide what they set, so they are accepted and change
 * nothing; asCustom(popup) hands the popup on for show().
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

        public BasePopupView asCustom(BasePopupView popup) {
            return popup;
        }
    }
}
