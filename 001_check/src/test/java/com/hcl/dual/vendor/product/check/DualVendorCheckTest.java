/*
 * Evaluates the check by class name through Host.evaluate and asserts the returned status. Host
 * reads each "-profile" group as one profile's installed offerings and the "-jobs" group as the
 * selected ones. The expected messages name the installed offering of the other vendor, not the
 * selected job.
 */
package com.hcl.dual.vendor.product.check;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.cic.agent.core.Host;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;

public class DualVendorCheckTest
{
	static final String CHECK = "com.hcl.dual.vendor.product.check.DualVendorCheck";
	static final String RTR = "com.ibm.rational.testrealtime=Rational Test RealTime";
	static final String HTR = "com.hcl.onetest.embedded=HCL OneTest Embedded";
	/**
	 * Fixed start of every error message; each named offering follows as a tab, its name and a
	 * newline.
	 */
	static final String HEADER = "Offerings from IBM and HCL cannot be installed together:\n";

	@Test
	public void installingHclWhileIbmIsInstalledIsAnError() throws Exception
	{
		// RTR is the second offering in its profile, so the check has to look past the first
		// installed entry.
		IStatus status = Host.evaluate(CHECK, "-profile", "other=Other Tool", RTR, "-jobs", HTR);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(HEADER + "\tRational Test RealTime\n", status.getMessage());
	}

	@Test
	public void installingIbmWhileHclIsInstalledIsAnError() throws Exception
	{
		IStatus status = Host.evaluate(CHECK, "-profile", HTR, "-jobs", RTR);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(HEADER + "\tHCL OneTest Embedded\n", status.getMessage());
	}

	@Test
	public void noConflictIsOk() throws Exception
	{
		// an offering in neither list, then nothing of the other vendor installed
		assertTrue(Host.evaluate(CHECK, "-profile", RTR, "-profile", HTR, "-jobs", "other=Other Tool").isOK());
		// The same offering installed and selected is no conflict.
		assertTrue(Host.evaluate(CHECK, "-profile", RTR, "-jobs", RTR).isOK());
	}

	@Test
	public void offeringInstalledInTwoProfilesIsNamedOnce() throws Exception
	{
		// RTR sits in two profiles, yet Offering compares by id, so the message names it once.
		IStatus status = Host.evaluate(CHECK, "-profile", RTR, "-profile", "other=Other Tool", RTR, "-jobs", HTR);
		assertEquals(HEADER + "\tRational Test RealTime\n", status.getMessage());
	}
}
