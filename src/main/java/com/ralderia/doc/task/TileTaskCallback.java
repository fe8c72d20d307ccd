package com.ralderia.doc.task;

class TileTaskCallback implements DocTask.DocTaskCallback
{
    final TileRenderer owner;
    
    TileTaskCallback(TileRenderer owner) 
    {
        this.owner = owner; 
    }
    
    @Override
    public void onFinished(DocTask task)
    {
        // The task entry is removed only when the map still holds this exact job and the content
        // width is unchanged. A job for another page is not treated as valid.
        RenderJob handler = (RenderJob)task;
        boolean valid = false;
        if (owner.pageIndex == handler.pageIndex)
        {
            PageItem.scratchRegion.setRect(handler.tileRect);
            if ((handler.contentSize.x == owner.contentSize.x) &&
                    (owner.tasks.get(PageItem.scratchRegion) == handler))
                owner.tasks.remove(PageItem.scratchRegion);
            valid = !((RenderJob)task).isCanceled(); //任务是否未被取消
        }
        
        //如果任务结束，并且有效
        if (task.isDone() && valid)
        {   //已经渲染出的bitmap，把他加入到tiles
            // Only a finished, uncancelled job adds its bitmap. Otherwise the bitmap is released.
            owner.tiles.put(new TileRegion(handler.tileRect), new TileBitmap(handler.bitmap));
            
            //通知界面绘制
            if (false == owner.view.isBusy())
            {
                // Turns the shared scratch rectangle into page coordinates by adding the margins.
                PageItem.scratchRegion.rect.offset(10, 20);
                owner.invalidateRect(PageItem.scratchRegion.rect);
            }
        }
        else if (handler.bitmap != null)
            owner.docManager.getSession().releaseBitmap(((RenderJob)task).bitmap);
    }
}
