/*
 * An ArrayList of AddressAreaBean; the subclass fixes the element type as a reflectable class.
 */
package com.zalletro.xyl.valettoorder.been.response;

import java.util.ArrayList;

public class AddressSecondAreaBean extends ArrayList<AddressAreaBean> {
}
