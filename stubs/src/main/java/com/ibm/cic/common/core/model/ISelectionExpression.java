/* Stand-in for the installation agent's API: only what the checks call. */
package com.ibm.cic.common.core.model;

import org.eclipse.core.runtime.IStatus;

public interface ISelectionExpression
{
	/** What the installer evaluates an expression in; it also adapts to what the expression asks of it. */
	interface EvaluationContext
	{
	}

	IStatus evaluate(EvaluationContext context);
}
