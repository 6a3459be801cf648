/* Stand-in for the PageIndicatorView library, which is not served here: how the selected dot
   changes. Changes are not animated here. */
package com.rd.animation.type;

public enum AnimationType {
    FILL
}
