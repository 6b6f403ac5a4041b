/*
 * Checks the config holder's single shared instance and the memoizing suppliers. A failing first
 * computation is not cached, a successful one is reused for good, and concurrent first calls
 * compute only once.
 */
package app.script;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import org.junit.Test;

public class ConfigTest {

  @Test
  public void clickIdentifierFlagIsOffByDefault() {
    assertFalse(new ClickIdentifierControl().isEnabled());
  }

  @Test
  public void configHolderHandsOutOneConfig() {
    // Repeated get() calls return the same object. ensureLoaded reports true even though the flag
    // is off.
    assertSame(ConfigHolder.INSTANCE.get(), ConfigHolder.INSTANCE.get());
    assertFalse(ConfigHolder.isEnabled());
    assertTrue(ConfigHolder.ensureLoaded());
  }

  @Test
  public void memoizeRetriesAfterAFailureThenComputesNoMore() {
    AtomicInteger calls = new AtomicInteger();
    Supplier<String> memo = SupplierUtils.memoize(() -> {
      // The first call throws and the second returns v2. A count of 2 afterwards shows the
      // exception cached nothing and the later value was reused.
      if (calls.incrementAndGet() == 1) {
        throw new IllegalStateException("not yet");
      }
      return "v" + calls.get();
    });
    try {
      memo.get();
      fail();
    } catch (IllegalStateException expected) {
    }
    assertEquals("v2", memo.get());
    assertEquals("v2", memo.get());
    assertEquals(2, calls.get());
    // Once a value is cached, toString names that value.
    assertEquals("Suppliers.memoize(<supplier that returned v2>)", memo.toString());
  }

  @Test
  public void memoizeComputesOnceAcrossThreads() throws Exception {
    AtomicInteger calls = new AtomicInteger();
    MemoizedSupplier<Object> memo = new MemoizedSupplier<>(() -> {
      calls.incrementAndGet();
      // The 20 ms park keeps the first computation running while the other threads call get, so
      // all eight race on an uncomputed supplier.
      LockSupport.parkNanos(20_000_000L);
      return new Object();
    });
    Callable<Object> get = memo::get;
    ExecutorService pool = Executors.newFixedThreadPool(8);
    // invokeAll waits for all eight calls, and each must return the exact object a later get
    // returns.
    for (Future<Object> result : pool.invokeAll(Collections.nCopies(8, get))) {
      assertSame(memo.get(), result.get());
    }
    pool.shutdown();
    assertEquals(1, calls.get());
  }
}
