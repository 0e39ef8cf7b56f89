/*
 * Checks that Clojure's proxy, given LambdaLogger in the logging namespace, yields the class
 * Object$LambdaLogger$eff0c8, and how that class routes calls through its function map. Each test
 * builds an instance by evaluating Clojure source through eval, then calls Java methods on it.
 * init-proxy sets the map, update-proxy merges into it and proxy-mappings reads it. A method with
 * a mapped function calls that function, while one without either keeps Object's behaviour or
 * throws UnsupportedOperationException.
 */
package fierycod.holy_lambda.impl.logging.proxy$java.lang;

import static org.junit.Assert.*;

import clojure.java.api.Clojure;
import clojure.lang.RT;
import com.amazonaws.services.lambda.runtime.LambdaLogger;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class LoggerTest {
	// Evaluates Clojure code in the namespace whose proxy is this class, as the program does.
	static Object eval(String code) {
		// The ns form fixes the namespace the proxy class is named from, and load-string returns
		// the value of the last form.
		return Clojure.var("clojure.core", "load-string").invoke("(ns fierycod.holy-lambda.impl.logging"
				+ " (:import com.amazonaws.services.lambda.runtime.LambdaLogger)) " + code);
	}

	@Test
	public void proxyCreatesThisClass() {
		Object l = eval("(proxy [LambdaLogger] [] (log [m]))");
		assertSame(Object$LambdaLogger$eff0c8.class, l.getClass());
		assertEquals(Set.of("log"), ((Map<?, ?>) ((Object$LambdaLogger$eff0c8) l).__getClojureFnMappings()).keySet());
	}

	@Test
	public void functionMapIsSetMergedAndRead() {
		// update-proxy replaces only the "log" entry, so "a" survives.
		Object m = eval("(let [l (proxy [LambdaLogger] [])] (init-proxy l {\"a\" 1 \"log\" 2})"
				+ " (update-proxy l {\"log\" 3}) (proxy-mappings l))");
		// Clojure reads integer literals as Long, hence 1L and 3L.
		assertEquals(RT.map("a", 1L, "log", 3L), m);
	}

	@Test
	public void objectMethodsGoToMappedFunctionOrDefault() throws Exception {
		Object$LambdaLogger$eff0c8 l = (Object$LambdaLogger$eff0c8) eval("(construct-proxy (get-proxy-class LambdaLogger))");
		// construct-proxy alone never sets a map, so it is null.
		assertNull(l.__getClojureFnMappings());
		assertTrue(l.equals(l));
		assertFalse(l.equals(new Object()));
		assertEquals(System.identityHashCode(l), l.hashCode());
		assertEquals(Object$LambdaLogger$eff0c8.class.getName() + "@" + Integer.toHexString(l.hashCode()), l.toString());
		assertThrows(CloneNotSupportedException.class, l::clone);
		l = (Object$LambdaLogger$eff0c8) eval("(proxy [LambdaLogger] [] (equals [o] (= 1 o)) (toString [] \"s\")"
				+ " (hashCode [] 7) (clone [] (throw (java.io.IOException. \"c\"))))");
		// (= 1 o) matches the Long 1 but not the proxy itself.
		assertTrue(l.equals(1L));
		assertFalse(l.equals(l));
		assertEquals("s", l.toString());
		assertEquals(7, l.hashCode());
		// The checked IOException reaches Java as thrown, without wrapping.
		assertEquals("c", assertThrows(IOException.class, l::clone).getMessage());
	}

	@Test
	public void logSendsStringsAndBytesToOneFunction() {
		LambdaLogger l = (LambdaLogger) eval("(def seen (atom [])) (proxy [LambdaLogger] [] (log [m] (swap! seen conj m)))");
		byte[] bytes = {1, 2};
		l.log("text");
		l.log(bytes);
		// Both overloads reached the one function, and the byte array passes the check because it
		// is the same instance.
		assertEquals(List.of("text", bytes), eval("@seen"));
		Clojure.var("clojure.core", "update-proxy").invoke(l, RT.map("log", null));
		// A nil entry counts as unmapped, and the message names the method.
		assertEquals("log", assertThrows(UnsupportedOperationException.class, () -> l.log("x")).getMessage());
		assertEquals("log", assertThrows(UnsupportedOperationException.class, () -> l.log(bytes)).getMessage());
	}
}
