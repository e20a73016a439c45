/*
 * Keeps an ordered list of items for one custom field configuration and lets callers reorder, add
 * and remove them by item id. Each move first takes the item out with removeField and then
 * reinserts it, so moving an unknown id changes nothing. The move methods return this same object,
 * cast to the caller's chosen subtype, so calls can be chained and the result stored directly.
 */
package com.talmevio.jira.cf.item;

import com.talmevio.jira.cf.BaseCFInstanceConfiguration;
import com.talmevio.jira.common.item.Item;
import com.talmevio.jira.common.item.ItemHelper;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("serial")
public class OrderedItemListCFConfiguration<I extends Item> extends BaseCFInstanceConfiguration {

  private static final Logger log = LoggerFactory.getLogger(BaseCFInstanceConfiguration.class);

  private static final long serialVersionUID = 1L;

  /**
   * getItems returns this list itself, so callers share it and can change it.
   */
  private final LinkedList<I> items = new LinkedList<I>();

  public LinkedList<I> getItems() {
    return items;
  }

  public OrderedItemListCFConfiguration<I> moveFirst(final String itemId) {
    log.debug("Moving itemId={} to first position", itemId);
    removeField(itemId).transform(new Function<I, I>() {

      @Override
      public I apply(I item) {
        items.offerFirst(item);
        return item;
      }
    });
    return this;
  }

  public <T extends OrderedItemListCFConfiguration<I>> T moveLast(final String itemId) {
    removeField(itemId).transform(new Function<I, I>() {

      @Override
      public I apply(I item) {
        items.offerLast(item);
        return item;
      }
    });
    @SuppressWarnings("unchecked")
    T thizz = (T) this;
    return thizz;
  }

  /**
   * The index is taken before removal. Example: [a,b,c] moving c gives index 2, the list becomes
   * [a,b], and inserting at 1 yields [a,c,b]. The first item stays first.
   */
  public <T extends OrderedItemListCFConfiguration<I>> T moveUp(String itemId) {
    // An id not in the list gives index -1, which is clamped to 0. The later removal then finds
    // nothing, so the list is unchanged.
    int index = Iterables.indexOf(items, ItemHelper.itemIdIsEqualTo(itemId));
    return moveToPosition(itemId, Math.max(index - 1, 0));
  }

  /**
   * Example: [a,b,c] moving a gives index 0, the list becomes [b,c], and inserting at 1 yields
   * [b,a,c]. The last item stays last.
   */
  public <T extends OrderedItemListCFConfiguration<I>> T moveDown(String itemId) {
    int index = Iterables.indexOf(items, ItemHelper.itemIdIsEqualTo(itemId));
    return moveToPosition(itemId, Math.min(index + 1, items.size() - 1));
  }

  /**
   * newIndex applies to the list after removal. It must lie between zero and the new size, or add
   * throws IndexOutOfBoundsException.
   */
  public <T extends OrderedItemListCFConfiguration<I>> T moveToPosition(String itemId, final int newIndex) {
    removeField(itemId).transform(new Function<I, I>() {

      @Override
      public I apply(I field) {
        items.add(newIndex, field);
        return field;
      }
    });
    @SuppressWarnings("unchecked")
    T thizz = (T) this;
    return thizz;
  }

  public boolean containsField(String itemId) {
    return Iterables.tryFind(items, ItemHelper.itemIdIsEqualTo(itemId)).isPresent();
  }

  /**
   * Removes only the first item with a matching id and returns it, or returns absent when none
   * matches.
   */
  public Optional<I> removeField(String itemId) {
    Iterator<I> iterator = items.iterator();
    while (iterator.hasNext()) {
      I item = iterator.next();
      if (item.getId().equals(itemId)) {
        iterator.remove();
        return Optional.of(item);
      }
    }
    return Optional.absent();
  }

  public void addItems(Collection<I> newItems) {
    // All-or-nothing: if any new item equals one already in the list, none of the new items are
    // added.
    if (Collections.disjoint(items, newItems)) {
      items.addAll(newItems);
    }
  }

  public void addItem(I item) {
    // Duplicates are judged by equals, not by id.
    if (!Iterables.contains(items, item)) {
      items.add(item);
    }

  }

}
