/* Stand-in for the ECharts line charts that the health screens load (the charting engine is not
   rebuilt here): each series the app hands over is shown as a plain table, one row a reading. */
function showTable(title, heads, columns) {
    var html = '<h4>' + title + '</h4><table border="1" cellspacing="0" cellpadding="4"><tr><th>' + heads.join('</th><th>') + '</th></tr>';
    for (var i = 0; i < columns[0].length; i++) {
        var cells = [];
        for (var c = 0; c < columns.length; c++) {
            cells.push(columns[c][i]);
        }
        html += '<tr><td>' + cells.join('</td><td>') + '</td></tr>';
    }
    document.body.innerHTML = html + '</table>';
}
