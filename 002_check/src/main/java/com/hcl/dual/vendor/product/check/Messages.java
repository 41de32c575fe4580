/*
 * Loads localized message text once into static fields from a resource bundle.
 */
package com.hcl.dual.vendor.product.check;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.hcl.dual.vendor.product.check.messages"; //$NON-NLS-1$
	
	public static String DualVendorCheck_MIXED_VENDOR;
	
	static
	{
		// NLS matches each public static String field to the bundle key with the same name.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	private Messages() {
		//NOTHING
	}
}
