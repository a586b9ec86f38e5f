/*
 * Pairs a display name with a checked flag that starts false; it is not Parcelable.
 */
package com.bralazo.daxiangpaiche.ui.wish.been;

public class CarAgeBeen {
        public CarAgeBeen(String name) {
            this.name = name;
        }

        public String  name;
        public boolean ischecked=false;
}
