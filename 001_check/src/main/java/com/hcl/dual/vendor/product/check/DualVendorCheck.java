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
 * Selection expression that fails installing an offering from one vendor's list while any offering
 * from the other vendor's list is installed in any profile.
 */
public class DualVendorCheck implements ISelectionExpression {

	
	protected static final String RTR_OFFERING_ID = "com.ibm.rational.testrealtime";
	
	protected static final String HTR_OFFERING_ID = "com.hcl.onetest.embedded";
	
	protected ArrayList<String> ibmOfferings = new ArrayList<String>();
	protected ArrayList<String> hclOfferings;
	
	protected static ILogger logger = IMLogger.getLogger("com.hcl.dual.vendor.product.check.DualVendorCheck");

	protected static final String PLUGIN_ID = "com.hcl.dual.vendor.product.check";
	
	public DualVendorCheck()
	{
		ibmOfferings.add(RTR_OFFERING_ID);
		hclOfferings = new ArrayList<String>();
		hclOfferings.add(HTR_OFFERING_ID);
	}
	
	@Override
	public IStatus evaluate(EvaluationContext context) {
		// Stays OK unless a conflict is found, including when the context is not an IAdaptable
		// agent job.
		IStatus status = Status.OK_STATUS;
		IAdaptable adaptable = null;
		
		if (context instanceof IAdaptable)
		{
			adaptable = (IAdaptable)context;
			if (context instanceof IAgentJob)
			{
				IAgentJob job = (IAgentJob)context;
				
				if (job != null)
				{
					IOffering offering = job.getOffering();

					String offeringID = offering.getIdentity().getId();
					
					// Stays empty when the offering is in neither list, so nothing installed can
					// conflict.
					ArrayList<String> invalidOfferings = new ArrayList<String>();
					
					if (hclOfferings.contains(offeringID))
					{
						//current offeringID is from HCL, so we must check for existing IBM offerings
						invalidOfferings.addAll(ibmOfferings);
					}
					
					if (ibmOfferings.contains(offeringID))
					{
						//current offeringID is from IBM, so we must check for existing HCL offerings
						invalidOfferings.addAll(hclOfferings);
					}
					
					IAgent theAgent = adaptable.getAdapter(IAgent.class);
					
					ArrayList<IOffering> lOfferings = getAllInstalledOfferings(theAgent);
					
					String errList = "";
					// Each conflicting offering adds one tab-indented line, so two matches give
					// "\tA\n\tB\n" for the message argument.
					for(IOffering installed : lOfferings)
					{
						if(invalidOfferings.contains(installed.getIdentity().getId()))
						{
							errList += "\t"+installed.getName() + "\n";
						}
					}
					
					// An empty list means no installed offering conflicts with the one being
					// installed.
					if(!errList.isEmpty())
					{
						//Error
						String errMsg = MessageFormat.format(Messages.DualVendorCheck_MIXED_VENDOR, errList);
						// Code -1 and no exception; only the severity and message carry the
						// result.
						status = new Status(IStatus.ERROR,PLUGIN_ID, -1, errMsg, null);
					}
				}
			}
		}
		return status;
	}
	
	/**
	 *  Returns a ArrayList of IOfferings representing all installed packages
	 *  @param theAgent - the IAgent that we want to find installed packages in
	 *  @return ArrayList<IOffering> the list of installed packages (can be empty if none, but will not be null)
	 */
	private ArrayList<IOffering> getAllInstalledOfferings(IAgent theAgent)
	{
		ArrayList<IOffering> lOfferings = new ArrayList<IOffering>();
		IProfile[] allProfiles = theAgent.getAllProfiles();
		if(allProfiles == null)
			return lOfferings;
		for(IProfile p : allProfiles)
		{
			for(IOffering offering : p.getInstalledOfferings())
			{
				// The same offering can be installed in several profiles; listing it once keeps
				// the error message free of duplicates.
				if(!lOfferings.contains(offering))
					lOfferings.add(offering);
			}
		}
		return lOfferings;
	}
	
	/**
	 * Joins a path and a command into one path
	 * Makes sure that a "/" or "\" does not occur twice like <somepath>/<vFileName>/
	 * @param path - the path to the installed product
	 * @param command - the name appended to the path
	 * @return String the completed path
	 */
	private String buildFinalPath(String path, String command)
	{
		String result = null;
		if(path != null && command != null)
		{
			if(!path.endsWith("\\") && !path.endsWith("/"))
			{
				result = path+File.separator+command;
			}
			else
			{
				result = path + command;
			}
		}
		return result;
	}

}
