package lib.common.core.data;

import java.util.ArrayList;

public class ItemList<T> extends ArrayList<T>
{
}
