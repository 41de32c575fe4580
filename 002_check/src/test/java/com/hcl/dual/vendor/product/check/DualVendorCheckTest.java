/*
 * Drives the check through Host in three ways: with selected jobs alone, with installed profiles,
 * and directly with an agent and a job array. When both vendors are among the selected jobs, the
 * message names every selected offering in the given order. When the conflict is with an installed
 * offering, it names only that one.
 */
package com.hcl.dual.vendor.product.check;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.cic.agent.core.Host;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;

public class DualVendorCheckTest
{
	static final String CHECK = "com.hcl.dual.vendor.product.check.DualVendorCheck";
	static final String HPT = "com.hcl.onetest.performance=HCL OneTest Performance";
	static final String HFT = "com.hcl.onetest.ui=HCL OneTest UI";
	static final String RPT = "com.ibm.rational.performance.tester=Rational Performance Tester";
	static final String RFT = "com.ibm.rational.functional.tester=Rational Functional Tester";
	static final String RST = "com.ibm.rational.service.tester=Rational Service Tester";
	static final String HEADER = "Offerings from IBM and HCL cannot be installed together:\n";

	@Test
	public void selectingBothVendorsIsAnError() throws Exception
	{
		IStatus status = Host.evaluate(CHECK, "-jobs", HPT, RFT, RST);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(HEADER + "\tHCL OneTest Performance\n\tRational Functional Tester\n\tRational Service Tester\n", status.getMessage());
	}

	@Test
	public void otherVendorInstalledIsNamedOnceWithTwoJobs() throws Exception
	{
		// RPT is installed twice and two HCL jobs are selected, yet the message names RPT once and
		// neither job.
		IStatus status = Host.evaluate(CHECK, "-profile", RPT, "-profile", "other=Other Tool", RPT, "-jobs", HPT, HFT);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(HEADER + "\tRational Performance Tester\n", status.getMessage());
	}

	@Test
	public void noConflictIsOk() throws Exception
	{
		// one vendor with nothing of the other installed, then a first offering in neither list
		assertTrue(Host.evaluate(CHECK, "-profile", HFT, "-jobs", HPT, HFT).isOK());
		// Host's context returns the first job's offering, here one in neither list, and the
		// result is OK although HPT and RFT are both selected.
		assertTrue(Host.evaluate(CHECK, "-profile", RPT, "-jobs", "other=Other Tool", HPT, RFT).isOK());
	}

	@Test
	public void nullJobsArePassedOver() throws Exception
	{
		// A lambda serves as IAgentJob since it has a single method, so the Offering is built
		// directly and not parsed from ID=NAME.
		IAgentJob hpt = () -> new Host.Offering("com.hcl.onetest.performance", "HCL OneTest Performance");
		IAgentJob rft = () -> new Host.Offering("com.ibm.rational.functional.tester", "Rational Functional Tester");
		// The agent has no profiles and the job array starts with a null. The context's
		// getOffering reads jobs[0], so it would throw here. The expected message lists only the
		// two non-null jobs, in array order.
		IStatus status = Host.evaluate(new DualVendorCheck(), () -> new IProfile[0], null, hpt, null, rft);
		assertEquals(HEADER + "\tHCL OneTest Performance\n\tRational Functional Tester\n", status.getMessage());
	}
}
