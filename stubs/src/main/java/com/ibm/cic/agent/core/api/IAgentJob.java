/* Stand-in for the installation agent's API: only what the checks call. */
package com.ibm.cic.agent.core.api;

import com.ibm.cic.common.core.model.IOffering;

public interface IAgentJob
{
	IOffering getOffering();
}
