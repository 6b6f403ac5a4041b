/*
 * The single call a sort/filter dialog makes to have its presenter fill it.
 */
package ze;

/**
 * Fills a sort/filter dialog from its arguments.
 */
public interface FilterPresenter {

    void load() throws Exception;
}
