/*
 * Runs a try sequence in a new VariableScope built on the caller's scope. If it throws, a catch
 * sequence runs in a fresh scope that may hold the caught Throwable under the label's key. equals
 * and hashCode compare and combine the three fields, with a null equal only to null.
 */
package com.dralatec.traceback.ads;

import java.util.HashMap;
import java.util.Map;

public final class TryCatchNode extends Step {
	private StepSequence tryBranch;
	private StepSequence catchBranch;
	private KeyLookup errorLabel;

	public TryCatchNode(StepSequence tryStep, StepSequence catchStep, KeyLookup label) {
		tryBranch = tryStep;
		catchBranch = catchStep;
		errorLabel = label;
	}

	@Override
	public ConfigValue evaluate(VariableScope scope, AdHandlersListener handler) {
		// Every Throwable is caught. With no catch branch it is dropped and the empty value below
		// is returned.
		try {
			if (tryBranch != null) {
				return tryBranch.evaluate(new VariableScope(scope), handler);
			}
		} catch (Throwable th) {
			if (catchBranch != null) {
				Map<String, Object> vars = new HashMap<>();
				if (errorLabel != null) {
					// The label's key, interned through StringPool, names the caught Throwable.
					// Without a label, the catch scope starts from an empty map.
					vars.put(StringPool.intern(errorLabel.getKey()), th);
				}
				return catchBranch.evaluate(new VariableScope(vars, scope), handler);
			}
		}
		// Reached when tryBranch is null, or when an error occurs and there is no catchBranch.
		return new ConfigValue(null);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TryCatchNode that = (TryCatchNode) o;
		if (tryBranch != null ? !tryBranch.equals(that.tryBranch) : that.tryBranch != null) {
			return false;
		}
		if (catchBranch != null ? !catchBranch.equals(that.catchBranch) : that.catchBranch != null) {
			return false;
		}
		if (errorLabel != null) {
			return errorLabel.equals(that.errorLabel);
		}
		return that.errorLabel == null;
	}

	@Override
	public int hashCode() {
		// Folds the three field hashes as ((a*31)+b)*31+c, with null counted as 0.
		int result = tryBranch != null ? tryBranch.hashCode() : 0;
		result = 31 * result + (catchBranch != null ? catchBranch.hashCode() : 0);
		result = 31 * result + (errorLabel != null ? errorLabel.hashCode() : 0);
		return result;
	}
}
