/*
 * Lets Clojure functions supply the behaviour of LambdaLogger and the Object methods: each call
 * looks up a function by method name in a map and invokes it with this instance first. The Object
 * methods fall back to their inherited behaviour when no entry exists, while both log overloads
 * throw UnsupportedOperationException. The init method replaces the map outright, and the update
 * method merges into it.
 */
package fierycod.holy_lambda.impl.logging.proxy$java.lang;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import com.amazonaws.services.lambda.runtime.LambdaLogger;

public class Object$LambdaLogger$eff0c8 implements IProxy, LambdaLogger {
	/**
	 * Volatile so that a map swapped in by one thread is seen by callers on other threads without
	 * locking.
	 */
	private volatile IPersistentMap __clojureFnMap;

	public void __initClojureFnMappings(IPersistentMap m) {
		__clojureFnMap = m;
	}

	public void __updateClojureFnMappings(IPersistentMap m) {
		// Consing a map onto a persistent map merges its entries, so a function given under an
		// existing name replaces the earlier one.
		__clojureFnMap = (IPersistentMap) __clojureFnMap.cons(m);
	}

	public IPersistentMap __getClojureFnMappings() {
		return __clojureFnMap;
	}

	public boolean equals(Object obj) {
		Object fn = RT.get(__clojureFnMap, "equals");
		return fn != null ? ((Boolean) ((IFn) fn).invoke(this, obj)).booleanValue() : super.equals(obj);
	}

	public String toString() {
		Object fn = RT.get(__clojureFnMap, "toString");
		return fn != null ? (String) ((IFn) fn).invoke(this) : super.toString();
	}

	public int hashCode() {
		Object fn = RT.get(__clojureFnMap, "hashCode");
		return fn != null ? ((Number) ((IFn) fn).invoke(this)).intValue() : super.hashCode();
	}

	public Object clone() {
		try {
			Object fn = RT.get(__clojureFnMap, "clone");
			return fn != null ? ((IFn) fn).invoke(this) : super.clone();
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public void log(String message) {
		Object fn = RT.get(__clojureFnMap, "log");
		// Both overloads read the same "log" entry, so that function must accept either a String
		// or a byte array as its second argument.
		if (fn != null)
			((IFn) fn).invoke(this, message);
		else
			throw new UnsupportedOperationException("log");
	}

	public void log(byte[] message) {
		Object fn = RT.get(__clojureFnMap, "log");
		if (fn != null)
			((IFn) fn).invoke(this, message);
		else
			throw new UnsupportedOperationException("log");
	}

	// Rethrows any throwable unchecked, bypassing the checked-exception rules.
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		// The cast to T is unchecked and erased, so the throwable escapes unchanged; the declared
		// return type lets callers write throw.
		throw (T) throwable;
	}
}
