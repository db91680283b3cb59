/*
 * Fifty-five action keys, SA1 to SA55. ContextOptions matches table rows by their ordinals, so the
 * declaration order matters.
 */
package com.pv.verizon.mod31.android;

import java.io.Serializable;

public enum ActionKey implements Serializable {

	SA1, SA2, SA3, SA4, SA5, SA6, SA7, SA8, SA9, SA10, SA11, SA12,
	SA13, SA14, SA15, SA16, SA17, SA18, SA19, SA20, SA21, SA22, SA23,
	SA24, SA25, SA26, SA27, SA28, SA29, SA30, SA31, SA32, SA33, SA34,
	SA35, SA36, SA37, SA38, SA39, SA40, SA41, SA42, SA43, SA44, SA45,
	SA46, SA47, SA48, SA49, SA50, SA51, SA52, SA53, SA54, 
	SA55;
}
