package com.hcl.dual.vendor.product.check;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.ILogger;
import com.ibm.cic.agent.core.api.IMLogger;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Selection expression that returns an error status when the selected jobs, or the offerings
 * installed in any profile, mix IDs from the IBM and HCL lists.
 */
public class DualVendorCheck implements ISelectionExpression
{
	// IBM offerings
	protected static final String RPT_OFFERING_ID = "com.ibm.rational.performance.tester"; // Rational Performance Tester
	protected static final String RST_OFFERING_ID = "com.ibm.rational.service.tester"; // Rational Service Tester
	protected static final String RTW_OFFERING_ID = "com.ibm.rational.test.workbench"; // Rational Test Workbench
	protected static final String RFT_OFFERING_ID = "com.ibm.rational.functional.tester"; // Rational Functional Tester
	protected static final String RPTA_OFFERING_ID = "com.ibm.rational.performance.tester.agent"; // RPT Agent
	protected static final String RTWM_OFFERING_ID = "com.ibm.rational.test.workbench.mobile"; // RTW Mobile
	
	// HCL offerings
	protected static final String HPT_OFFERING_ID = "com.hcl.onetest.performance"; // OneTest Performance
	protected static final String HWUT_OFFERING_ID = "com.hcl.webui.tester"; // WebUI Tester
	protected static final String HPTA_OFFERING_ID = "com.hcl.onetest.performance.agent"; // Onetest Performance Agent
	protected static final String HFT_OFFERING_ID = "com.hcl.onetest.ui"; // Onetest UI
	
	protected ArrayList<String> ibmOfferings = new ArrayList<String>();	
	protected ArrayList<String> hclOfferings;
	
	protected static ILogger logger = IMLogger.getLogger("com.hcl.dual.vendor.product.check.DualVendorCheck"); //$NON-NLS-1$
	protected static final String PLUGIN_ID = "com.hcl.dual.vendor.product.check";
	
	public DualVendorCheck(){
		ibmOfferings.add(RPT_OFFERING_ID);
		ibmOfferings.add(RST_OFFERING_ID);
		ibmOfferings.add(RTW_OFFERING_ID);
		ibmOfferings.add(RPTA_OFFERING_ID);
		ibmOfferings.add(RTWM_OFFERING_ID);
		ibmOfferings.add(RFT_OFFERING_ID);
		
		hclOfferings = new ArrayList<String>();
		hclOfferings.add(HPT_OFFERING_ID);
		hclOfferings.add(HWUT_OFFERING_ID);
		hclOfferings.add(HPTA_OFFERING_ID);
		hclOfferings.add(HFT_OFFERING_ID);
	}
	
	@Override
	public IStatus evaluate(EvaluationContext context) {
	
		IStatus status = Status.OK_STATUS;
		IAdaptable adaptable = null;
		// Checks whether a mix of vendor offerings is being installed.
		// Only a single vendor's packages may be installed at any one time.
		
		if (context instanceof IAdaptable) 
		{
			adaptable = (IAdaptable) context;
			IAgentJob [] jobs = adaptable.getAdapter(IAgentJob[].class);
			
			boolean bFirst = true;
			ArrayList<String> invalidOfferings = new ArrayList<String>();
			String firstOfferingName = "";
			String errList = "";
			
			for(IAgentJob job : jobs){
				
				if(job != null){
					IOffering offering = job.getOffering();
					String offeringID = offering.getIdentity().getId();
					
					// the first offering decides which vendor's offerings are invalid
					if(bFirst){
						bFirst = false;
						firstOfferingName = offering.getName();
						
						// If the first job's offering is in neither list, invalidOfferings stays
						// empty and no mix can be reported in this evaluation.
						if(hclOfferings.contains(offeringID))
							invalidOfferings.addAll(ibmOfferings);
						
						if(ibmOfferings.contains(offeringID))
							invalidOfferings.addAll(hclOfferings);
					}else{
						
						if(invalidOfferings.contains(offeringID)){
							// The first offering's name is written once, before the first
							// conflicting name, so the message shows both sides of the mix.
							if(errList.isEmpty())
								errList += "\t" + firstOfferingName + "\n";
						
							errList += "\t" + offering.getName() + "\n";
						}
					}
				}
			}
			
			// also check the offerings already installed in any profile
			
			IAgent theAgent = adaptable.getAdapter(IAgent.class);
			
			// This runs once, after the selected jobs, so a single selected offering still
			// conflicts with an already-installed offering from the other vendor, and each
			// conflicting installed offering is named once.
			ArrayList<IOffering> lOfferings = getAllInstalledOfferings(theAgent);
			for(IOffering installed : lOfferings){
				if(invalidOfferings.contains(installed.getIdentity().getId())){
					errList += "\t" + installed.getName() + "\n";
				}
			}
			
			// check for pass or mix of vendors
			if(!errList.isEmpty()){
				// errList holds one tab-indented, newline-terminated name per entry.
				String errMsg = MessageFormat.format(Messages.DualVendorCheck_MIXED_VENDOR, errList);
				status = new Status(IStatus.ERROR, PLUGIN_ID, -1, errMsg, null);
			}
		}
		
		// Stays OK_STATUS when the context is not IAdaptable.
		return status;
	}
		
	private ArrayList<IOffering> getAllInstalledOfferings(IAgent theAgent){
		ArrayList<IOffering> lOfferings = new ArrayList<IOffering>();
		
		IProfile[] allProfiles = theAgent.getAllProfiles();
		// A null profile array yields an empty list, so only the selected jobs are compared.
		if(allProfiles == null){
			return lOfferings;
		}
		
		for(IProfile profile : allProfiles){
			IOffering[] installedOfferings = profile.getInstalledOfferings();
			
			for(IOffering offering : installedOfferings){
				// Offerings found in several profiles are listed once, judged by their equals.
				if(!lOfferings.contains(offering)){
					lOfferings.add(offering);
				}
			}			
		}
		
		return lOfferings;
	}
	
	private String buildFinalPath(String path, String command) {
		// file separator for windows is \, for Linux is /
		String result = null;
		if (path != null && command != null) {
			// No separator is added when path already ends with one: "C:\tools\" + "run.exe" gives
			// "C:\tools\run.exe". Returns null if either argument is null.
			if (path.endsWith("\\") || path.endsWith("/")) {
				result = path + command;
			} else {
				result = path + File.separator + command;
			}
		}
		return result;
	}
}
